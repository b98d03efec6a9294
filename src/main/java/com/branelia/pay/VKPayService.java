package com.branelia.pay;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * A pay service of one channel. VKPayMgr sets channel and onChargeSubmitListener before each pay.
 */
public abstract class VKPayService {
	protected int game;
	protected int channel;
	protected OnChargeSubmitListener onChargeSubmitListener;

	public VKPayService(int game) {
		this.game = game;
	}

	public abstract void pay(int userId, int amount, String exParam);

	/**
	 * The market channel that this build names in its manifest, as the application's meta-data
	 * "market_channel"; "" when it names none.
	 */
	public static String getMarketChannel(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("market_channel", "");
		} catch (Exception e) {
			return "";
		}
	}
}
