package com.branelia.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the pay service of this build, the UC one, and the device facts that go with each order.
 */
public class VKPayMgr {
	private static Context context;
	private static String extend;
	private VKPayService payService;

	public VKPayMgr(Activity activity, int game, String gameName, int mode) {
		context = activity.getApplicationContext();
		payService = new VKUcpay(game, activity);
	}

	/** The SIM's subscriber id; "" when there is none or it may not be read. */
	public static String getImsi() {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	/** The device's facts as JSON, kept for the orders that follow. */
	public static String getExtend(int screenWidth, int screenHeight) {
		extend = deviceFacts(true, screenWidth, screenHeight);
		return extend;
	}

	/** What getExtend kept, or the device's facts without a screen size when it has not run. */
	public static String getPayExtend() {
		return extend != null ? extend : deviceFacts(false, 0, 0);
	}

	private static String deviceFacts(boolean withScreen, int screenWidth, int screenHeight) {
		JSONObject facts = new JSONObject();
		try {
			facts.put("imsi", getImsi()).put("model", Build.MODEL).put("osVersion", Build.VERSION.RELEASE);
			if (withScreen) {
				facts.put("screenWidth", screenWidth).put("screenHeight", screenHeight);
			}
		} catch (JSONException e) {
		}
		return facts.toString();
	}

	/**
	 * payId is the pay channel, chargeId the user charged, count the amount in cents and extend the
	 * order's JSON parameters; the UC service has no use for category.
	 */
	public void pay(int category, int chargeId, int count, String extend, int payId, OnChargeSubmitListener listener) {
		payService.channel = payId;
		payService.onChargeSubmitListener = listener;
		payService.pay(chargeId, count, extend);
	}
}
