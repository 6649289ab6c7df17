/*
 * Turns the server reply to a feedback submission into a dialog for the user. On a result it reads
 * the code, decrypts the encryptResult field with the key from the request's SearchParams, and
 * uses the decrypted message when the code is not "0"; otherwise the stock success text stays.
 * Both the result and error paths build an AlertDialog here and show it through FeedbackActivity's
 * runOnUi, via ShowSuccessDialogRunnable or ShowErrorDialogRunnable.
 */
package com.weltetia.app.reader.activity;

import android.app.AlertDialog;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.model.SearchParams;
import com.weltetia.app.reader.util.DesCipher;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.JsonNode;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;
import com.weltetia.app.reader.util.RequestTask;

import org.json.JSONException;
import org.json.JSONObject;

final class FeedbackSubmitCallback implements FullHandler {

	final RequestTask requestTask;

	final FeedbackActivity outerActivity;

	FeedbackSubmitCallback(FeedbackActivity activity, RequestTask requestTask) {
		this.outerActivity = activity;
		this.requestTask = requestTask;
	}

	@Override
	public final void handleComplete() {
	}

	@Override
	public final void handleResult(RequestResult result) {
		new StringBuilder("choosedType.getTag().toString() :").append(result.jsonData.toString());
		JsonNode childList = result.jsonData;

		// Default text, replaced only when the code is not "0" and the decrypted reply parses as
		// JSON.
		String message = outerActivity.getResources().getString(R.string.send_success);
		if (childList != null) {
			// A JSONException from reading or parsing the reply is caught below and leaves the
			// default message in place.
			try {
				String code = BookDataParser.getString(childList, "code");

				JSONObject childList2 = null;

				String encryptResult = result.jsonData.getString("encryptResult");

				// The decryption key is the sort field of the SearchParams stored on this request
				// task.
				SearchParams encodeEntity = requestTask.getSearchParams();

				new StringBuilder("encodeEntity.desSessionKey..===").append(encodeEntity);

				// 用会话密钥解密返回结果
				String decodeResult = DesCipher.decrypt(encryptResult, encodeEntity.sort);

				childList2 = new JSONObject(decodeResult);

				// Code "0" keeps the success text even after decrypting; any other code, for
				// example "1", shows the message field of the decrypted JSON.
				if (!code.equals("0")) {
					message = BookDataParser.getString(childList2, "message");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(
				outerActivity);

		alertDialog.setMessage(message);
		// OK on this dialog goes to FeedbackSuccessDialogListener, which also finishes the
		// activity.
		alertDialog.setPositiveButton(R.string.alert_comment_discuss_ok,
				new FeedbackSuccessDialogListener(this));
		ShowSuccessDialogRunnable r = new ShowSuccessDialogRunnable(this, alertDialog);
		outerActivity.runOnUi(r);
	}

	@Override
	public final void handleError(RequestError error) {
		android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(
				outerActivity);
		// Every error shows the same fixed failure string, and its OK button only dismisses the
		// dialog.
		alertDialog.setMessage(R.string.pg_new_feedback_submit_faill);
		alertDialog.setPositiveButton(R.string.alert_comment_discuss_ok, new FeedbackErrorDialogListener(this));
		ShowErrorDialogRunnable r = new ShowErrorDialogRunnable(this, alertDialog);
		outerActivity.runOnUi(r);
	}
}
