/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk.sa), a sign-in and channel service that is not
 * rebuilt here. It logs each lifecycle step under the tag "UCGameSdk"; init answers the registered
 * callbacks as the SDK does when it starts well (UC action 0, a pay Response of type 100); exit
 * shows an exit confirmation that calls back 10 when confirmed and -1 when cancelled.
 */
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

public class UCGameSdk {
    private static final String TAG = "UCGameSdk";
    private static final UCGameSdk sdk = new UCGameSdk();
    private UCCallbackListener<String> ucCallback;
    private SDKCallbackListener payCallback;

    public static UCGameSdk defaultSdk() {
        return sdk;
    }

    public void lifeCycle(Activity activity, ActivityLifeCycle step) {
        Log.i(TAG, "lifeCycle " + step);
    }

    /** Type 0 takes the UC callback, type 1 the pay callback. */
    @SuppressWarnings("unchecked")
    public void setCallback(int type, Object listener) {
        if (type == 0) {
            ucCallback = (UCCallbackListener<String>) listener;
        } else {
            payCallback = (SDKCallbackListener) listener;
        }
    }

    public void init(Activity activity, Bundle params) {
        Log.i(TAG, "init");
        if (ucCallback != null) {
            ucCallback.callback(0, "init ok");
        }
        if (payCallback != null) {
            payCallback.onSuccessful(0, new Response(100, 0, null));
        }
    }

    public void exit(Activity activity, final UCCallbackListener<String> listener) {
        Log.i(TAG, "exit");
        new AlertDialog.Builder(activity).setMessage("退出游戏？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.callback(10, "exit");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.callback(-1, "cancel");
                    }
                }).show();
    }
}
