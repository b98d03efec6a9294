package com.branelia.zombiefarm.notify;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.branelia.pay.HttpUtil;

import org.json.JSONObject;

/**
 * Sends one crash report, off the main thread, to the snsUrl in the bundle that
 * AppActivity.onNativeCrashed hands it, then stops itself. Without a snsUrl it sends nothing.
 */
public class CrashUploadService extends IntentService {
	public CrashUploadService() {
		super("CrashUploadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		String snsUrl = bundle.getString("snsUrl");
		if (TextUtils.isEmpty(snsUrl)) {
			return;
		}
		try {
			JSONObject report = new JSONObject();
			report.put("crashData", bundle.getString("crashData"));
			for (String key : new String[] { "userId", "sid", "ver", "offline" }) {
				report.put(key, bundle.getInt(key));
			}
			HttpUtil.httpPost(snsUrl, report);
		} catch (Exception e) {
			Log.e("CrashUploadService", "upload failed", e);
		}
	}
}
