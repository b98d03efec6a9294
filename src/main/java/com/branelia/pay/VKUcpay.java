/*
 * Places payment orders for a game through a charge server, then hands them to the cn.uc.paysdk
 * SDK. pay() parses the caller's JSON, and an OrderUcpayInvoker posts the order and stores the
 * returned id in the shared orderId field. onOK() passes that id to ucPay(), which builds the SDK
 * intent and turns SDK callbacks into messages on AppActivity's handler. For channels 1004, 1005
 * and 1016, a failed order still opens the SDK. The static tables and the SIM operator lookup
 * choose the pay code that SMS billing attaches.
 */
package com.branelia.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.integration.R;

import com.branelia.zombiefarm.AppActivity;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VKUcpay extends VKPayService {
	/**
	 * Maps each amount to the serial used as pay code for operator group 0; initPrice() fills it.
	 */
	private static Map<Integer, String> price = new HashMap<Integer, String>();
	/**
	 * Amounts are in hundredths of the currency unit, since ucPay divides by 100. Their 1-based
	 * positions give the group 1 pay code, and billing_alias pairs with them by index, so both
	 * arrays must keep the same length and order.
	 */
	public static final int[] amount = { 10, 200, 300, 400, 600, 700, 800, 1000, 1200, 1500, 1800, 1900 };

	private static HashMap<Integer, String> aliasMap = new HashMap<Integer, String>();
	private static final String[] billing_alias = { "TOOL1", "TOOL2", "TOOL3", "TOOL4", "TOOL5", "TOOL6", "TOOL7",
			"TOOL8", "TOOL9", "TOOL10", "TOOL11", "TOOL12" };

	private Activity activity;
	/**
	 * Created on the constructing thread, so posted Runnables run on that thread's looper.
	 */
	private Handler handler = new Handler();
	/**
	 * Holds the charge server's last error text, which the posted failure Runnable reads.
	 */
	private String error = "";
	/**
	 * Shared by work(), its Runnables and onOK(); empty means there is no server order.
	 */
	private String orderId = "";

	public VKUcpay(int game, Activity activity) {
		super(game);
		this.activity = activity;
		// Refills the static maps on every construction; putting the same values again leaves them
		// unchanged.
		initPrice();
	}

	@Override
	public void pay(int userId, int amount, String exParam) {
		try {
			// sid and client_ver are required, because getInt and getString throw JSONException
			// when they are missing; then only the stack trace is printed and nothing is ordered
			// or reported.
			JSONObject args = new JSONObject(exParam);
			int sid = args.getInt("sid");
			String goodsName = "钻石";
			if(args.has("goodsName")){
				goodsName = args.getString("goodsName");
			}
			int payUserId = 0;
			if(args.has("payUserId")){
				payUserId = args.getInt("payUserId");
			}
			String client_ver = args.getString("client_ver");
			new OrderUcpayInvoker(userId, amount, sid,goodsName,payUserId,client_ver).startJob();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * "#.##" drops trailing zeros and keeps at most two decimals: 15.0f gives "15" and 0.1f gives
     * "0.1".
     */
    public String format2(float f){
        DecimalFormat df =new DecimalFormat("#.##");
        return df.format(f);
    }

	private class OrderUcpayInvoker extends Invoker {

		private int amount;
		private int userId;
		private int sid;
		private int payUserId;
		private String client_ver;
		private String goodsName = "钻石";

		public OrderUcpayInvoker(int userId, int amount, int sid,String goodsName,int payUserId,String client_ver) {
			this.amount = amount;
			this.userId = userId;
			this.sid = sid;
			this.goodsName = goodsName;
			this.payUserId = payUserId;
			this.client_ver = client_ver;
		}

		@Override
		void work() {
			// Cleared first, so a failed order does not pay with the id of an earlier one.
			orderId = "";
			try {
				String extend = VKPayMgr.getPayExtend();
				JSONObject args = new JSONObject(extend);
				// userId sends payUserId when it is set, while targetId always carries the
				// caller's userId.
				if(payUserId == 0){
					args.put("userId", userId);
				}else{
					args.put("userId", payUserId);
				}
				args.put("targetId", userId);
				// A fixed placeholder; the real id comes back in the reply.
				args.put("orderId", 999);
				args.put("game", game);
				args.put("amount", amount);
				args.put("sid", sid);
				args.put("client_ver", client_ver);
				args.put("goodsName", goodsName);
				args.put("market_channel", getMarketChannel(activity));

				String str = HttpUtil.httpPost(VKConstants.chargeUrl + "/charge/orderUC", args);
				JSONObject json = new JSONObject(str);
				// A non-zero rs means the order failed. For channels 1004, 1005 and 1016, the
				// Runnable still opens the SDK with SMS billing on and the current time in
				// milliseconds as order id. Other channels report the failure to
				// onChargeSubmitListener with the server's error text and an empty orderId.
				if (json.getInt("rs") != 0) {
					error = json.getString("error");
					handler.post(new Runnable() {
						@Override
						public void run() {
							if(channel==1004 || channel==1005 || channel==1016){
								ucPay(System.currentTimeMillis()+"", true, amount, goodsName);
							}else{
								onChargeSubmitListener.onSubmitOrder(orderId, false, channel, error);
							}
						}
					});
					
				} else {
					orderId = json.getString("orderId");
				}
			} catch (final Exception e) {
				// Network, HTTP or JSON failures split the same way, but report a fixed
				// network-failure text.
				handler.post(new Runnable() {
					@Override
					public void run() {
						
						if(channel==1004 || channel==1005 || channel==1016){
							ucPay(System.currentTimeMillis()+"", true, amount, goodsName);
						}else{
							onChargeSubmitListener.onSubmitOrder(orderId, false, channel, "网络连接失败");
						}
					}
				});
			}

		}

		@Override
		void onOK() {
			// orderId stays "" when the order failed; work() has then answered already.
			if (TextUtils.isEmpty(orderId)) return;
			// Only the three channels above use SMS billing, and so the pay code.
			boolean smsType = false;
			if(channel==1004 || channel==1005 || channel==1016){
				smsType = true;
			}
			ucPay(orderId, smsType, amount, goodsName);
		}

	}

	public void ucPay(String orderId, boolean smsType, int amount, String goodsName) {
		
		Intent intent = new Intent();
		intent.putExtra("cp_order_id", orderId);
		String appName = activity.getResources().getString(R.string.app_name);
		intent.putExtra("app_name", appName);
		intent.putExtra("product_name", goodsName);
		// For example, 1500 gives 15.0f and "15", and 10 gives "0.1".
		intent.putExtra("order_amount", format2(amount*1.0f/100));
		intent.putExtra("notify_url", VKConstants.chargeUrl + "/charge/notifyPayUC");
		
		// The pay code may be null or empty, and then no pay_code extra is sent.
		String paycode = getPaycode(activity, amount);
		// SMS billing: attach the operator pay code
		if(smsType){
			if(!TextUtils.isEmpty(paycode)){
				intent.putExtra("pay_code", paycode);
			}
		}
		
		try {
			SDKCore.pay(activity, intent, new SDKCallbackListener() {
					@Override
					public void onSuccessful(int status, Response response) {
						// Type 100 and type 101 responses are handled separately. Type 100 only
						// schedules message 20002 after 3 seconds, while type 101 forwards the
						// status and data as HANDLER_SDK_CALLBACK.
						if (response.getType() == 100) {
							// Clearing firstTime keeps a later error callback from scheduling
							// message 20002 a second time.
							AppActivity.instance.firstTime = false;
							Message msg1 = new Message();
							msg1.what = 20002;
							AppActivity.instance.mHandle.sendMessageDelayed(msg1, 3000l);
						} else if (response.getType() == 101) {
							response.setMessage("00");
							Message msg = new Message();
							msg.what = AppActivity.HANDLER_SDK_CALLBACK;
							String chargeData = response.getData();
							// When the data is null, msg.obj stays null.
							if(chargeData!=null){
								msg.obj = response.getData();
							}
							msg.arg1 = response.getStatus();
							msg.arg2 = channel;
							AppActivity.instance.mHandle.sendMessage(msg);
						}

					}
					
					//支付异常返回
					@Override
					public void onErrorResponse(SDKError sdkError) {
						//输出错误原因
						String errorMessage = sdkError.getMessage();
						if(TextUtils.isEmpty(errorMessage)){
							errorMessage = "SDK occur error!"; 
						}
						Message msg = new Message();
						msg.what = AppActivity.HANDLER_SHOW_ERRORDIALOG;
						msg.obj = errorMessage;
						msg.arg1 = 4104;
						msg.arg2 = channel;
						AppActivity.instance.mHandle.sendMessage(msg);
						// Only an error that arrives while firstTime is set schedules message
						// 20002, whereas a type 100 success schedules it every time.
						if (AppActivity.instance.firstTime) {
							AppActivity.instance.firstTime = false;
							Message msg1 = new Message();
							msg1.what = 20002;
							AppActivity.instance.mHandle.sendMessageDelayed(msg1, 3000l);
						}
					}
				});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initPrice() {
		price.put(10, "039");
		price.put(200, "041");
		price.put(300, "042");
		price.put(400, "043");
		price.put(600, "044");
		price.put(700, "045");
		price.put(800, "046");
		price.put(1000, "047");
		price.put(1200, "048");
		price.put(1500, "049");
		price.put(1800, "050");
		price.put(1900, "051");

		// Pairs amount[i] with billing_alias[i], so 10 maps to "TOOL1" and 1900 to "TOOL12".
		for (int i = 0; i < billing_alias.length; i++) {
			aliasMap.put(amount[i], billing_alias[i]);
		}
	}

	public static String getOperator(Context context) {
		String operator = "";
		// Returns "" when the SIM is not ready or the operator is null; otherwise the value is the
		// numeric MCC+MNC string.
		if(getSimState(context)){
			TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String temp = mTelephonyManager.getSimOperator();
			if (temp != null) {
				operator = temp;
			}
		}
		return operator;
	}

	public static boolean getSimState(Context context) {
		TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Only a ready SIM reports an operator.
		return mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * Returns operator group 0, 1 or 2. An empty or non-numeric string, or an unlisted code, falls
	 * to 0; for example, "46001" parses to 46001 and gives 1.
	 */
	public static int getOperatorByMnc(String operator) {
		if (TextUtils.isEmpty(operator))
			return 0;

		int mnc = 0;
		try {
			mnc = Integer.parseInt(operator);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		switch (mnc) {
		case 46000:
		case 46002:
		case 46007:
		case 46020:
			// 中国移动
			return 0;
		case 46001:
		case 46006:
			// 中国联通
			return 1;
		case 46003:
		case 46005:
		case 46011:
			// 中国电信
			return 2;
		default:
			break;
		}
		// 默认中国移动
		return 0;
	}

	/**
	 * True when num is one of the listed amounts.
	 */
	private boolean contains(int num) {
		for (int i = 0; i < amount.length; i++) {
			if (amount[i] == num) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the 1-based position, or -1 when the amount is absent; 300 gives 3.
	 */
	private static int indexOf(int num) {
		for (int i = 0; i < amount.length; i++) {
			if (amount[i] == num) {
				return i + 1;
			}
		}
		return -1;
	}

	/**
	 * The amount should be one of the listed amounts. Group 0 reads price, so 300 gives "042".
	 * Group 1 zero-pads the position to three digits, so 300 gives "003" and 1500, at position 10,
	 * gives "010". Group 2 reads aliasMap, so 300 gives "TOOL3".
	 */
	private static String getPaycode(Context context, int amount) {
		String operator = getOperator(context);
		int mnc = getOperatorByMnc(operator);
		String serial = "";
		switch (mnc) {
		case 0:
			serial = price.get(amount);
			break;
		case 1:
			int index = indexOf(amount);
			if (index < 10) {
				serial = "00" + index;
			} else {
				serial = "0" + index;
			}
			break;
		case 2:
			serial = aliasMap.get(amount);
			break;
		default:
			break;
		}
		return serial;
	}
}
