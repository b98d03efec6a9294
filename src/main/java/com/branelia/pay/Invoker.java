package com.branelia.pay;

import android.os.Handler;
import android.os.Looper;

/**
 * A job that runs work() off the main thread, then onOK() on the main thread.
 */
public abstract class Invoker {
	abstract void work();

	abstract void onOK();

	public void startJob() {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				work();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						onOK();
					}
				});
			}
		}.start();
	}
}
