package com.branelia.pay;

/**
 * Told the outcome of a payment: the order id, whether it was paid, the pay channel and the error
 * text.
 */
public interface OnChargeSubmitListener {
	void onSubmitOrder(String orderId, boolean ok, int channel, String error);
}
