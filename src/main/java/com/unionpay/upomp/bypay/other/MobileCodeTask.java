/*
 * Runs in the background to request a code for the mobile number typed on the registration screen,
 * then reports the outcome on the UI thread. doInBackground builds and encodes the request,
 * publishes it in PluginState.requestMessage and sends it. It then waits for the reply to appear
 * in PluginState.pendingPayload. onPostExecute shows a link error, starts the resend countdown or
 * shows the server's message.
 */
package com.unionpay.upomp.bypay.other;

import android.os.AsyncTask;

import com.unionpay.upomp.bypay.activity.RegisterActivity;
import com.unionpay.upomp.bypay.util.BypayUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class MobileCodeTask extends AsyncTask {
	final RegisterActivity activity;

	public MobileCodeTask(RegisterActivity registeractivity) {
		activity = registeractivity;
	}

	private static ParsedResponse fetchMobileCode() {
		String s = BypayUtils.buildRequest(RegisterActivity.getMobileInput().getText().toString(), "0",
				"1");
		try {
			// If encoding throws, the unencoded request is sent instead.
			s = BypayUtils.encodeRequest(s);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		PostRequestTask request = PluginState.requestMessage = BypayUtils
				.createRequest("aIFpfWl9aXllg2SIZIhohmiIaHtogmiFaH5peWh6aYJkh2l+aIdogmiIaIdpeWh6aYJpfGh+aHxpfml7aH5kh2h8aIhohmSIaXppg2iDaYJkiGaAaHppfWh+Z4BoemmCZIhofWh+aHpohWSHaHpofGl9aIJoiGiH",
						s);
		(PluginState.pluginLoader = new RequestSender(PluginState.appContext)).send(request);
		// Poll every 500 ms, at most 240 times, until the reply arrives
		int i;
		// The loop ends when a reply arrives, when running turns false or on the timeout branch.
		// With 241 sleeps of 500 ms, the wait gives up after about two minutes.
		for (i = 0; PluginState.pendingPayload == null && PluginState.running; i++)
			if (PluginState.requestMessage == null || i > 240) {
				// A requestMessage found null, cleared here or elsewhere, also ends the wait with
				// no result.
				PluginState.requestMessage = null;
				PluginState.timestamp = (new SimpleDateFormat("mmssSSS"))
						.format(new Date());
				return null;
			} else
				try {
					Thread.sleep(500L);
				} catch (InterruptedException interruptedexception) {
					interruptedexception.printStackTrace();
				}

		if (!PluginState.running)
			return null;
		if (PluginState.pendingPayload == null
				|| BypayUtils.verifyResponse(PluginState.pendingPayload)) {
			XmlParser.xmlSource = "mobilevalid_tag";
			ParsedResponse parsedresponse = ((ResponseParser) XmlParser
					.parseXml(PluginState.pendingPayload, new ResponseParser()))
					.getResult();
			// The reply slot is emptied on both branches so a later request never reads this
			// reply.
			PluginState.pendingPayload = null;
			return parsedresponse;
		} else {
			PluginState.pendingPayload = null;
			return null;
		}
	}

	protected final Object doInBackground(Object aobj[]) {
		return fetchMobileCode();
	}

	protected final void onPostExecute(Object obj) {
		ParsedResponse parsedresponse = (ParsedResponse) obj;
		// Nothing is shown once running is false. Code "0000" counts as success and starts the
		// countdown on the send-code button; any other code is shown appended to its message.
		if (PluginState.running)
			if (parsedresponse == null)
				BypayUtils
						.showDialog(activity
								.getResources()
								.getString(
										BypayUtils
												.getResourceId(BypayUtils.context, "string",
														"upomp_bypay_error")),
								activity.getResources().getString(
										BypayUtils.getResourceId(BypayUtils.context, "string",
												"upomp_bypay_linkerror")));
			else if (parsedresponse.code.equals("0000"))
				BypayUtils.startCountdown(RegisterActivity.getSendCodeButton(),
						RegisterActivity.getSendCodeLabel(activity));
			else
				BypayUtils.showMessage((new StringBuilder(String
						.valueOf(parsedresponse.message)))
						.append(parsedresponse.code).toString());
	}
}
