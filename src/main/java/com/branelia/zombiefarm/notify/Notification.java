package com.branelia.zombiefarm.notify;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.branelia.pay.HttpUtil;
import com.branelia.zombiefarm.access.FileAccess;
import com.branelia.zombiefarm.uc.R;
import com.branelia.zombiefarm.util.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Checks at once, then every NOTIFY_TIME seconds (a minute while none is set), for the messages
 * that the notify server set by AppActivity.setNotifyServerInfo holds, and for the local notices
 * that FileAccess holds whose time has come, and shows each in the status bar.
 */
public class Notification extends Service implements Runnable {
	private Handler handler;
	private FileAccess fileAccess;
	private int lastId;

	public static void startService(Context context) {
		context.startService(new Intent(context, Notification.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (handler == null) {
			handler = new Handler();
			fileAccess = new FileAccess(this);
			handler.post(this);
		}
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** One check, off the main thread, and the next one scheduled. */
	@Override
	public void run() {
		SharedPreferences shared = getSharedPreferences(Constants.TAG_NITIFY, Context.MODE_PRIVATE);
		new Thread() {
			@Override
			public void run() {
				check();
			}
		}.start();
		handler.postDelayed(this, shared.getInt(Constants.NOTIFY_TIME, 60) * 1000L);
	}

	private void check() {
		SharedPreferences shared = getSharedPreferences(Constants.TAG_NITIFY, Context.MODE_PRIVATE);
		String serverIp = shared.getString(Constants.SERVER_IP, null);
		if (serverIp != null) {
			try {
				JSONObject args = new JSONObject();
				args.put("zoneId", shared.getInt(Constants.ZONE_ID, 0));
				args.put("userId", shared.getInt(Constants.USER_ID, 0));
				String url = "http://" + serverIp + ":" + shared.getInt(Constants.SERVER_PORT, 80) + "/notify";
				JSONArray messages = new JSONObject(HttpUtil.httpPost(url, args)).getJSONArray("messages");
				for (int i = 0; i < messages.length(); i++) {
					show(messages.getString(i));
				}
			} catch (Exception e) {
				Log.e("Notification", "notify server check failed", e);
			}
		}
		for (String content : fileAccess.takeDueNotices()) {
			show(content);
		}
	}

	@SuppressWarnings("deprecation")
	private synchronized void show(String content) {
		android.app.Notification notification = new android.app.Notification.Builder(this)
				.setSmallIcon(R.drawable.iconuc)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(content)
				.setAutoCancel(true)
				.build();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(++lastId, notification);
	}
}
