/*
 * Robolectric tests of AppActivity's device helpers: network checks, the SIM operator mapping, the
 * camera and picker flows for a head image, the home screen shortcut and the web page over the
 * game. Results sent to Lua are read back from the Lua log through the lua helper. External
 * storage is set as mounted before each launch.
 */
package com.branelia.zombiefarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest extends Launched {
    private AppActivity activity;

    @Before
    public void start() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = launch();
    }

    /**
     * Builds the active network info that AppActivity reads. The type names are written into
     * private fields by reflection, the available flag is always true and only the connected flag
     * varies.
     */
    private void network(int type, String typeName, String subtypeName, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, connected);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        ReflectionHelpers.setField(info, "mSubtypeName", subtypeName);
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    public void networkChecksOnWifiOnEdgeAndWithNoNetwork() {
        network(ConnectivityManager.TYPE_WIFI, "WIFI", "", true);
        assertTrue(AppActivity.isNetworkConnected() && AppActivity.isWifi() && !AppActivity.is2GNet());
        network(ConnectivityManager.TYPE_MOBILE, "MOBILE", "EDGE", true);
        assertTrue(AppActivity.isNetworkConnected() && !AppActivity.isWifi() && AppActivity.is2GNet());
        // A disconnected EDGE network must make all three checks false, so isWifi and is2GNet also
        // depend on the connection.
        network(ConnectivityManager.TYPE_MOBILE, "MOBILE", "EDGE", false);
        assertFalse(AppActivity.isNetworkConnected() || AppActivity.isWifi() || AppActivity.is2GNet());
    }

    @Test
    public void phoneNetForTelecomUnicomAndMobileSims() {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM is marked ready before any operator code is set, and each code must map to its
        // own phone-net value.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimOperator("46003");
        assertEquals(102, AppActivity.getPhoneNet());
        shadowOf(telephony).setSimOperator("46001");
        assertEquals(101, AppActivity.getPhoneNet());
        shadowOf(telephony).setSimOperator("46000");
        assertEquals(100, AppActivity.getPhoneNet());
    }

    @Test
    public void aCameraShotComesBackAsASquareJpegWhosePathReachesLua() throws Exception {
        AppActivity.takePhoto();
        // The file that takePhoto asks the camera to write, taken from EXTRA_OUTPUT, is where the
        // test writes the shot itself.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shot.getParentFile().mkdirs();
        // {width, height, side of the head}: a shot smaller than 300 pixels keeps its shorter side.
        for (int[] size : new int[][] {{640, 480, 300}, {200, 150, 150}}) {
            try (FileOutputStream out = new FileOutputStream(shot)) {
                // Writes a blank JPEG of the given size into that file, as the camera would.
                Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }

            // An empty result intent is enough because the shot is read from the file; the square
            // head is written back to the same path, and that path reaches Lua.
            shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

            assertEquals(shot.getPath(), lua("VsystemHeadImageCallBack").get(0));
            Bitmap head = BitmapFactory.decodeFile(shot.getPath());
            // Worked case: 640 by 480 becomes 300 by 300, and 200 by 150 becomes 150 by 150.
            assertEquals(size[2], head.getWidth());
            assertEquals(size[2], head.getHeight());
        }
    }

    @Test
    public void aPickerResultWithoutItsBitmapShowsTheFailureToast() {
        AppActivity.selectImage();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();

        // The picker result carries no bitmap, so the failure toast shows and no path reaches
        // VsystemHeadImageCallBack.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent());

        assertEquals("图片保存失败！", ShadowToast.getTextOfLatestToast());
        assertTrue(lua("VsystemHeadImageCallBack").isEmpty());
    }

    @Test
    public void addShortCutBroadcastsTheNameIconAndAnIntentBackToTheGame() {
        AppActivity.addShortCut();

        // The shortcut is sent as a broadcast that carries the name, the icon as a resource name
        // in the app's package, and an intent that opens AppActivity.
        Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("僵尸农场", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        assertEquals("com.branelia.zombiefarm.uc:drawable/iconuc", icon.resourceName);
        Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void openWebPageLaysThePageOverTheGameAndCloseTakesItAway() {
        // The page is added to the game view's parent beside the game view, so the page is child 1
        // and only one child is left after close.
        ViewGroup parent = (ViewGroup) Cocos2dxGLSurfaceView.getInstance().getParent();

        AppActivity.openWebPage("http://127.0.0.1/notice", "uid=10001", 10, 20, 400, 300);
        shadowOf(Looper.getMainLooper()).idle();

        WebView page = (WebView) parent.getChildAt(1);
        // A non-empty param is joined to the url with a question mark, and the width and height
        // become the layout size.
        assertEquals("http://127.0.0.1/notice?uid=10001", shadowOf(page).getLastLoadedUrl());
        assertEquals(400, page.getLayoutParams().width);
        assertEquals(300, page.getLayoutParams().height);
        AppActivity.doWebPage("close");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, parent.getChildCount());
    }
}
