package com.branelia.zombiefarm.access;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the local notices in a file of the app's own, one JSON array of {"time": seconds since
 * 1970, "content": text} for each activity and user.
 */
public class FileAccess {
	private final SharedPreferences notices;

	public FileAccess(Context context) {
		notices = context.getSharedPreferences("com.branelia.zombiefarm.localnotify", Context.MODE_PRIVATE);
	}

	/** Replaces what the same activity and user stored before. */
	public void setLocalNotifyInfo(int activityId, int userId, String notifyInfoArray) {
		synchronized (FileAccess.class) {
			notices.edit().putString(activityId + "_" + userId, notifyInfoArray).commit();
		}
	}

	/** The texts of the notices whose time has come; they are forgotten once handed on. */
	public List<String> takeDueNotices() {
		List<String> due = new ArrayList<String>();
		long now = System.currentTimeMillis() / 1000;
		synchronized (FileAccess.class) {
			SharedPreferences.Editor editor = notices.edit();
			for (Map.Entry<String, ?> entry : notices.getAll().entrySet()) {
				try {
					JSONArray all = new JSONArray((String) entry.getValue());
					JSONArray left = new JSONArray();
					for (int i = 0; i < all.length(); i++) {
						JSONObject notice = all.getJSONObject(i);
						if (notice.getLong("time") <= now) {
							due.add(notice.getString("content"));
						} else {
							left.put(notice);
						}
					}
					editor.putString(entry.getKey(), left.toString());
				} catch (JSONException e) {
					editor.remove(entry.getKey());
				}
			}
			editor.commit();
		}
		return due;
	}
}
