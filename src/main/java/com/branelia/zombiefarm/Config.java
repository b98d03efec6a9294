package com.branelia.zombiefarm;

import android.content.Context;

import com.branelia.pay.VKUcpay;

/**
 * The SIM operator's network, read as VKUcpay reads it for pay codes.
 */
public class Config {
	public static boolean isTelecom(Context context) {
		return VKUcpay.getOperatorByMnc(VKUcpay.getOperator(context)) == 2;
	}

	public static boolean isCUCC(Context context) {
		return VKUcpay.getOperatorByMnc(VKUcpay.getOperator(context)) == 1;
	}
}
