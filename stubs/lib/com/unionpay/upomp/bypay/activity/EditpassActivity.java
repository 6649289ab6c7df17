package com.unionpay.upomp.bypay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.unionpay.upomp.bypay.other.EditpassTask;
import com.unionpay.upomp.bypay.other.PluginState;

/**
 * STAND-IN of the bank-card payment plugin's "change password" screen (outside code). It replaces
 * the plugin's EditpassActivity: the mobile number goes to PluginState.extraAg, which EditpassTask
 * sends.
 */
public class EditpassActivity extends PluginScreen {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open("upomp_bypay_edit_pass");
		final EditText mobile = view("upomp_bypay_edit_pass_mobile");
		view("upomp_bypay_edit_pass_submit").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PluginState.extraAg = mobile.getText().toString();
				new EditpassTask(EditpassActivity.this).execute(new Object[0]);
			}
		});
	}
}
