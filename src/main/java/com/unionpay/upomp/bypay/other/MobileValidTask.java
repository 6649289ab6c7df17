/*
 * Sends the mobile number typed in GetpassActivity for validation in the background and reacts to
 * the reply on the UI thread. The request is built, encoded and handed to a RequestSender. The
 * reply arrives separately in the static PluginState.pendingPayload, which the background method
 * polls and clears once it has read it. onPostExecute then shows a link-error dialog, shows the
 * server's message, or starts the countdown on the code button.
 */
package com.unionpay.upomp.bypay.other;

import android.os.AsyncTask;

import com.unionpay.upomp.bypay.util.BypayUtils;
import com.unionpay.upomp.bypay.activity.GetpassActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class MobileValidTask extends AsyncTask
{
	final GetpassActivity activity;
	
	public MobileValidTask(GetpassActivity activity) {
		this.activity = activity;	
	}

	/**
	 * Returns the parsed reply, or null on timeout, when the plugin stops running, or when the
	 * reply fails verification.
	 */
	private static ParsedResponse requestMobileValidation()
	{
		String mobile = GetpassActivity.getMobileInput().getText().toString();	
		mobile = BypayUtils.buildRequest(mobile, "0", "6");
		try {
			// If encoding throws, the unencoded request built above is sent instead.
			mobile = BypayUtils.encodeRequest(mobile);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		PostRequestTask message = PluginState.requestMessage = BypayUtils.createRequest("aIFpfWl9aXllg2SIZIhohmiIaHtogmiFaH5peWh6aYJkh2l+aIdogmiIaIdpeWh6aYJpfGh+aHxpfml7aH5kh2h8aIhohmSIaXppg2iDaYJkiGaAaHppfWh+Z4BoemmCZIhofWh+aHpohWSHaHpofGl9aIJoiGiH", mobile);
		PluginState.pluginLoader = new RequestSender(PluginState.appContext);
		PluginState.pluginLoader.send(message);
		ParsedResponse result = null;
		int tries = 0;
		// Poll every 500 ms for the reply, giving up after 240 attempts
		while (PluginState.pendingPayload == null && PluginState.running) {
			// tries is checked before it is incremented, so up to 241 sleeps, about two minutes,
			// happen before giving up. Clearing requestMessage elsewhere also ends the wait with
			// null.
			if (PluginState.requestMessage != null && tries <= 240) {
				++tries;
				try {
					Thread.sleep(500L);
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			else {
				PluginState.requestMessage = null;
				PluginState.timestamp = new SimpleDateFormat("mmssSSS").format(new Date());
				return null;
			}
		}
		if (!PluginState.running) {
			return null;
		}
		// A reply that fails verifyResponse is discarded and yields null, which onPostExecute
		// reports as a link error.
		if (PluginState.pendingPayload == null || BypayUtils.verifyResponse(PluginState.pendingPayload)) {
			XmlParser.xmlSource = "mobilevalid_tag";
			result = ((ResponseParser)XmlParser.parseXml(PluginState.pendingPayload, new ResponseParser())).getResult();
			PluginState.pendingPayload = null;
			return result;
		}
		PluginState.pendingPayload = null;
		return null;
	}

	protected final Object doInBackground(Object[] unused) {
		return requestMobileValidation();
	}

	protected final void onPostExecute(Object result) {
		ParsedResponse response = (ParsedResponse)result;
		// A result that arrives after the plugin has stopped is ignored.
		if (!PluginState.running) {
			return;
		}
		if (response == null) {
			BypayUtils.showDialog(activity.getResources().getString(BypayUtils.getResourceId(BypayUtils.context, "string", "upomp_bypay_error")), activity.getResources().getString(BypayUtils.getResourceId(BypayUtils.context, "string", "upomp_bypay_linkerror")));
		}
		else {
			// Only code "0000" starts the resend countdown. Any other code shows the server
			// message with the code appended.
			if (response.code.equals("0000")) {
				BypayUtils.startCountdown(GetpassActivity.getCodeButton(), GetpassActivity.getTimer(activity));
			}
			else {
				BypayUtils.showMessage(new StringBuilder(String.valueOf(response.message)).append(response.code).toString());
			}
			String cardBindFlag = response.cardBindFlag;
		}
	}
}
