/*
 * Stand-in for the UC pay SDK (cn.uc.paysdk), a billing service that is not rebuilt here. It logs
 * the order that it is handed under the tag "SDKCore" and answers unpaid, always.
 */
package cn.uc.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

public class SDKCore {
    public static void pay(Activity activity, Intent intent, SDKCallbackListener listener) {
        Log.i("SDKCore", "pay " + intent.getExtras());
        listener.onErrorResponse(new SDKError("未支付"));
    }
}
