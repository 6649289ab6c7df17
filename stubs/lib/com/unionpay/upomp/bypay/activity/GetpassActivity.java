package com.unionpay.upomp.bypay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.unionpay.upomp.bypay.other.MobileValidTask;

/**
 * STAND-IN of the bank-card payment plugin's "forgot password" screen (outside code). It replaces
 * the plugin's GetpassActivity: mobile number, "get code" (MobileValidTask) with its countdown.
 */
public class GetpassActivity extends PluginScreen {
	private static EditText mobileInput;
	private static Button codeButton;
	private TextView timer;

	public static EditText getMobileInput() {
		return mobileInput;
	}

	public static Button getCodeButton() {
		return codeButton;
	}

	public static TextView getTimer(GetpassActivity activity) {
		return activity.timer;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open("upomp_bypay_get_pass");
		mobileInput = view("upomp_bypay_get_pass_mobile");
		timer = view("upomp_bypay_get_pass_countdown");
		codeButton = view("upomp_bypay_get_pass_code");
		codeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new MobileValidTask(GetpassActivity.this).execute(new Object[0]);
			}
		});
	}
}
