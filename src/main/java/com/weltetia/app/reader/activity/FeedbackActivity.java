/*
 * Collects a feedback type, a text body and a contact entry, checks them, and submits them as a
 * POST request with function id "feedback". onCreate binds the views, preselects the first type
 * and attaches the focus, text, key, type-choice and submit listeners. submitFeedback checks the
 * type first, then the body length, then the contact. It joins body and contact into one memo
 * parameter and passes the prepared request and its runner to checkRsaWithMode through a callback.
 */
package com.weltetia.app.reader.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.util.ContactValidator;
import com.weltetia.app.reader.util.ErrorTextFormatter;
import com.weltetia.app.reader.util.DataRequest;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.MyActivity;

/**
 * 意见反馈
 */
public class FeedbackActivity extends MyActivity {

	Button sendButton;
	EditText contentEdit;
	EditText contactEdit;
	LinearLayout typeLayout;
	TextView typeText;
	/**
	 * Reused buffer for the contact part of the memo. It is emptied at the start of every submit
	 * and after a rejected contact, so text from an earlier attempt never reaches a later request.
	 */
	StringBuilder contactBuilder = new StringBuilder();

	// 校验输入并提交反馈
	void submitFeedback() {
		contactBuilder.delete(0, contactBuilder.length());
		if (TextUtils.isEmpty(typeText.getText())) {
			typeText.setError(ErrorTextFormatter.format(getString(R.string.pg_new_feedback_type_error)));
		} else if (contentEdit.getText().toString().trim().length() < 5) {
			// The body must be at least 5 characters after trimming. For example, "  ok  " trims
			// to 2 characters and is rejected here.
			contentEdit.requestFocus();
			contentEdit.setError(ErrorTextFormatter.format(getString(R.string.pg_new_feedback_error)));
		} else {
			// The phone and mail checks are independent, so text matching both is appended twice.
			// A phone match adds the trimmed text; a mail match adds " mail: " followed by the
			// untrimmed text.
			if (ContactValidator.isMobileNumber(contactEdit.getText().toString().trim())
					|| ContactValidator.isPhoneNumber(contactEdit.getText().toString().trim())) {
				contactBuilder.append(contactEdit.getText().toString().trim());
			}
			if (ContactValidator.isEmail(contactEdit.getText().toString().trim())
					|| ContactValidator.isMailAccount(contactEdit.getText().toString().trim())) {
				contactBuilder.append(" mail: ").append(contactEdit.getText().toString());
			}
			// With no match the buffer is empty (length 0), so the toast is shown. Any mail match
			// passes, because " mail: " alone is 7 characters. A phone-only match passes only if
			// the number has at least 7 characters.
			if (contactBuilder.length() < 7) {
				ToastUtil.show("联系方式"
						+ getString(R.string.pg_new_feedback_contact_msg).replace("(", "").replace(")", ""));
				contactBuilder.delete(0, contactBuilder.length());
			} else {
				RequestTask setting = new RequestTask();
				DataRequest httpGroup = createTaskRunner();
				// The tag starts as Integer 0 from onCreate, so by default this sends "0".
				setting.putMapParams("qtype", (Object) typeText.getTag().toString());
				// The memo is the body, three spaces, "/", then the contact buffer, for example
				// "body   /contact".
				setting.putMapParams("memo", (Object) (contentEdit.getText() + "   /" + contactBuilder.toString()));
				setting.setFunctionId("feedback");
				setting.setPost(true);
				setting.setNotifyUser(true);
				setting.setListener(new FeedbackSubmitCallback(this, setting));
				setting.setShowProgress(true);
				// The request is not started here. The callback that receives the request and the
				// runner is handed to checkRsaWithMode.
				checkRsaWithMode(new FeedbackEncodeCallback(this, setting, httpGroup), null, true);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_feedbacks);
		TextView title = (TextView) findViewById(R.id.titleText);
		title.setText(R.string.menu_feedback);

		sendButton = (Button) findViewById(R.id.send_feedback);
		sendButton.setText(getString(R.string.submit));
		sendButton.setVisibility(View.VISIBLE);
		contentEdit = (EditText) findViewById(R.id.feedback_content);
		contactEdit = (EditText) findViewById(R.id.feedback_contact_content);
		typeLayout = (LinearLayout) findViewById(R.id.feedback_type);
		typeText = (TextView) findViewById(R.id.feedback_choosed_type);

		final String[] contactTypes = getResources().getStringArray(R.array.pg_new_feedback_contact_type);
		// Preselecting the first entry means the empty-type check in submitFeedback passes without
		// any user choice.
		typeText.setText(contactTypes[0]);
		typeText.setTag(0);
        contentEdit.setOnFocusChangeListener(new FeedbackFocusListener(this));
        contentEdit.addTextChangedListener(new FeedbackTextWatcher(this));
        contentEdit.setOnKeyListener(new FeedbackKeyListener(this));

        // One listener instance is shared by the type row and its image button, so both open the
        // same choice.
        View.OnClickListener typeClickListener = new FeedbackTypeClickListener(this, contactTypes);
        typeLayout.setOnClickListener(typeClickListener);
        ImageButton localCatBtn = (ImageButton) findViewById(R.id.feedback_choosed_type_btn);
        localCatBtn.setOnClickListener(typeClickListener);

        sendButton.setOnClickListener(new FeedbackSubmitListener(this));
	}

	/**
	 * Empty implementation of the base-class hook.
	 */
	@Override
	public final void initCartViews() {

	}

}
