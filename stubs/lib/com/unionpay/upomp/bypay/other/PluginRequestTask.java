package com.unionpay.upomp.bypay.other;

import android.app.Activity;
import android.os.AsyncTask;

import com.unionpay.upomp.bypay.util.BypayUtils;

/**
 * STAND-IN part of the bank-card payment plugin (outside code): one request of the plugin's
 * protocol sent off the UI thread the way the plugin's own tasks (EditpassTask, MobileCodeTask)
 * do it (RequestSender, then polling PluginState.pendingPayload), with the reply shown on the UI
 * thread. Under the stand-in every reply is a refusal: nothing is paid or changed.
 */
public class PluginRequestTask extends AsyncTask<Integer, Void, ParsedResponse> {
	final Activity activity;
	private final String value;
	private final String type;

	public PluginRequestTask(Activity activity, String value, String type) {
		this.activity = activity;
		this.value = value;
		this.type = type;
	}

	@Override
	protected ParsedResponse doInBackground(Integer... unused) {
		String body = BypayUtils.buildRequest(value, "0", type);
		try {
			body = BypayUtils.encodeRequest(body);
		} catch (Exception e) {
			e.printStackTrace();
		}
		PostRequestTask request = PluginState.requestMessage = BypayUtils.createRequest("", body);
		(PluginState.pluginLoader = new RequestSender(PluginState.appContext)).send(request);
		for (int i = 0; PluginState.pendingPayload == null && PluginState.running; i++) {
			if (PluginState.requestMessage == null || i > 240) {
				PluginState.requestMessage = null;
				return null;
			}
			try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {
				return null;
			}
		}
		String payload = PluginState.pendingPayload;
		PluginState.pendingPayload = null;
		PluginState.requestMessage = null;
		if (!PluginState.running || !BypayUtils.verifyResponse(payload))
			return null;
		return ((ResponseParser) XmlParser.parseXml(payload, new ResponseParser())).getResult();
	}

	@Override
	protected void onPostExecute(ParsedResponse response) {
		if (!PluginState.running)
			return;
		if (response == null)
			BypayUtils.showDialog(
					activity.getString(BypayUtils.getResourceId(BypayUtils.context, "string", "upomp_bypay_error")),
					activity.getString(BypayUtils.getResourceId(BypayUtils.context, "string", "upomp_bypay_linkerror")));
		else if (response.code.equals("0000"))
			onSuccess(response);
		else
			BypayUtils.showMessage(response.message + response.code);
	}

	/** What a "0000" reply does; the stand-in never gives one. */
	protected void onSuccess(ParsedResponse response) {
		BypayUtils.showMessage(response.message);
	}
}
