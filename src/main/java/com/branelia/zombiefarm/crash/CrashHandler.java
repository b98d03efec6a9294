package com.branelia.zombiefarm.crash;

import android.content.Context;
import android.util.Log;

import com.branelia.zombiefarm.AppActivity;

/**
 * Catches crashes: as the default uncaught-exception handler it reports an uncaught Java
 * exception's stack trace the way a native crash goes, then hands the exception on to the handler
 * it replaced. It holds the upload settings that go with each report.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private final Thread.UncaughtExceptionHandler previous;
	private String snsUrl;
	private int userId;
	private int sid;
	private int ver;
	private int offline;

	public CrashHandler(int userId, Context context) {
		this.userId = userId;
		previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		AppActivity.onNativeCrashed(Log.getStackTraceString(ex));
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}

	public String getSnsUrl() {
		return snsUrl;
	}

	public void setSnsUrl(String snsUrl) {
		this.snsUrl = snsUrl;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public int getOffline() {
		return offline;
	}

	public void setOffline(int offline) {
		this.offline = offline;
	}
}
