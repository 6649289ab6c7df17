/*
 * Passes a string result on to AppSettings.requestToken, together with the activity, source,
 * parameter setter and URL callback captured at construction, so the token request can go on with
 * that result.
 */
package com.weltetia.app.reader.util;

final class PayLoginAdapter implements StringCallback {
	final MyActivity activity;
	final String source;
	final ParamSetter listener;
	final UrlCallback callback;

	PayLoginAdapter(MyActivity activity, String source, ParamSetter listener,
			UrlCallback callback) {
		this.activity = activity;
		this.source = source;
		this.listener = listener;
		this.callback = callback;
	}

	@Override
	public final void onResult(String result) {
		AppSettings.requestToken(activity, source, listener, callback, result);
	}
}
