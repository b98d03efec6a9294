package com.branelia.pay;

public class VKConstants {
	/** Base address of the charge server; Lua sets it through AppActivity.setPayAddress. */
	public static String chargeUrl = "";
}
