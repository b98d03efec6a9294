/*
 * Stand-in for the Cocos2d-x engine's GL view (org.cocos2dx.lib). It draws nothing; queueEvent runs
 * each event in order on a thread of its own, which stands for the engine's GL thread.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxGLSurfaceView extends View {
    private static Cocos2dxGLSurfaceView sInstance;
    private static final ExecutorService glThread = Executors.newSingleThreadExecutor();

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        sInstance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return sInstance;
    }

    public void queueEvent(Runnable event) {
        glThread.execute(event);
    }
}
