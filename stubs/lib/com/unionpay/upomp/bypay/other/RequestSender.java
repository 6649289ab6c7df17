package com.unionpay.upomp.bypay.other;

import android.content.Context;

/**
 * STAND-IN of the bank-card payment plugin's request sender (outside code, not served by any
 * registry). It replaces the plugin's RequestSender, which sent a request to the bank's server. It
 * is a billing stand-in: no request leaves the device (the plugin's server address stays
 * encoded); every request is answered, off the UI thread, with the stand-in's refusal: card
 * services unavailable, nothing paid. The reply goes where the plugin's own code polls for it,
 * PluginState.pendingPayload, unless the request was cancelled meanwhile.
 */
public final class RequestSender {
	/** The stand-in's answer to every request: respCode 9001, nothing done, nothing paid. */
	public static final String REFUSAL = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp><respCode>9001</respCode>"
			+ "<respDesc>银行卡服务暂不可用，未扣款</respDesc><cardBindFlag>0</cardBindFlag></upomp>";

	/** context: the plugin's application context (the stand-in needs none). */
	public RequestSender(Context context) {
	}

	/** Answers the request in the background. */
	public void send(final AsyncRequest request) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (request != null && !request.cancelled && PluginState.running)
					PluginState.pendingPayload = REFUSAL;
			}
		}, "bypay-standin").start();
	}
}
