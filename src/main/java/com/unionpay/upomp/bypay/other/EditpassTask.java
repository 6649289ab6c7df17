/*
 * Runs one mobile-validation request off the UI thread and reports failures as dialogs.
 * doInBackground builds and encodes a request, publishes it in PluginState.requestMessage, and
 * hands it to a new RequestSender. It then polls shared PluginState fields until a reply lands in
 * pendingPayload, the plugin stops, or the request is cancelled or times out. onPostExecute shows
 * a link-error dialog for a null result, or the server message followed by its code for any code
 * other than 0000.
 */
package com.unionpay.upomp.bypay.other;

import android.os.AsyncTask;

import com.unionpay.upomp.bypay.activity.EditpassActivity;
import com.unionpay.upomp.bypay.util.BypayUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class EditpassTask extends AsyncTask {
	final EditpassActivity activity;

	public EditpassTask(EditpassActivity editpassactivity) {
		activity = editpassactivity;
	}

	private static ParsedResponse requestMobileValid() {
		String s = BypayUtils.buildRequest(PluginState.extraAg, "0", "7");
		try {
			// If encoding throws, the unencoded request string is sent instead.
			s = BypayUtils.encodeRequest(s);
		} catch (Exception ioexception) {
			ioexception.printStackTrace();
		}
		// Storing the request in PluginState.requestMessage lets ProgressCancelListener cancel it.
		// Clearing that field ends the polling loop below.
		PostRequestTask requesttask = PluginState.requestMessage = BypayUtils
				.createRequest("aIFpfWl9aXllg2SIZIhohmiIaHtogmiFaH5peWh6aYJkh2l+aIdogmiIaIdpeWh6aYJpfGh+aHxpfml7aH5kh2h8aIhohmSIaXppg2iDaYJkiGaAaHppfWh+Z4BoemmCZIhofWh+aHpohWSHaHpofGl9aIJoiGiH",
						s);
		PluginState.pluginLoader = new RequestSender(PluginState.appContext);
		PluginState.pluginLoader.send(requesttask);
		int i = 0;
		// Poll every 500 ms until a response arrives, the plugin stops, or the request is cancelled or times out
		do {
			if (PluginState.pendingPayload != null || !PluginState.running) {
				ParsedResponse parsedresponse = null;
				if (!PluginState.running)
					parsedresponse = null;
				else if (PluginState.pendingPayload != null
						&& !BypayUtils.verifyResponse(PluginState.pendingPayload)) {
					// A reply that fails verification is discarded and handled like no reply at
					// all.
					PluginState.pendingPayload = null;
					parsedresponse = null;
				} else {
					// Set before parseXml runs, since the parser reads this shared field.
					XmlParser.xmlSource = "mobilevalid_tag";
					parsedresponse = ((ResponseParser) XmlParser.parseXml(PluginState.pendingPayload,
							new ResponseParser())).getResult();
					PluginState.pendingPayload = null;
				}
				return parsedresponse;
			}
			// The limit allows 241 waits of 500 ms, about 120 seconds. On timeout or cancel, the
			// request slot is cleared and PluginState.timestamp is refreshed.
			if (PluginState.requestMessage == null || i > 240) {
				PluginState.requestMessage = null;
				PluginState.timestamp = (new SimpleDateFormat("mmssSSS")).format(new Date());
				return null;
			}
			i++;
			try {
				Thread.sleep(500L);
			} catch (InterruptedException interruptedexception) {
				interruptedexception.printStackTrace();
			}
		} while (true);
	}

	@Override
	protected final Object doInBackground(Object aobj[]) {
		return requestMobileValid();
	}

	@Override
	protected final void onPostExecute(Object obj) {
		ParsedResponse parsedresponse = (ParsedResponse) obj;
		// Once the plugin has stopped, no dialog or message is shown.
		if (PluginState.running) {
			if (parsedresponse == null) {
				String s = activity.getResources().getString(
						BypayUtils.getResourceId(BypayUtils.context,
								"string", "upomp_bypay_error"));
				String s1 = activity.getResources().getString(
						BypayUtils.getResourceId(BypayUtils.context,
								"string", "upomp_bypay_linkerror"));
				BypayUtils.showDialog(s, s1);
			} else if (!parsedresponse.code.equals("0000"))
				BypayUtils.showMessage((new StringBuilder(String
								.valueOf(parsedresponse.message)))
						.append(parsedresponse.code).toString());
		}
	}
}
