/*
 * Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib). It loads no native library and
 * renders nothing: onCreate lays a Cocos2dxGLSurfaceView into a FrameLayout content view, which is
 * all that AppActivity uses of the engine.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static Context sContext;
    protected Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        FrameLayout frameLayout = new FrameLayout(this);
        mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
        frameLayout.addView(mGLSurfaceView);
        setContentView(frameLayout);
    }

    public static Context getContext() {
        return sContext;
    }
}
