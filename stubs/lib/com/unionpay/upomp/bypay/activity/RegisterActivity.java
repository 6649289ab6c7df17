package com.unionpay.upomp.bypay.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.unionpay.upomp.bypay.other.MobileCodeTask;
import com.unionpay.upomp.bypay.other.PluginState;
import com.unionpay.upomp.bypay.other.RegisterContextMenuListener;

/**
 * STAND-IN of the bank-card payment plugin's user registration screen (outside code). It replaces
 * the plugin's RegisterActivity: mobile number, "send code" (MobileCodeTask) with its countdown
 * label, and the choice list of PluginState.pendingList when the plugin has one.
 */
public class RegisterActivity extends PluginScreen {
	private static EditText mobileInput;
	private static Button sendCodeButton;
	private TextView sendCodeLabel;
	private TextView choiceView;
	public final MenuItem.OnMenuItemClickListener menuItemListener = new MenuItem.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			PluginState.selectedIndex = item.getItemId();
			choiceView.setText(item.getTitle());
			return false;
		}
	};

	public static EditText getMobileInput() {
		return mobileInput;
	}

	public static Button getSendCodeButton() {
		return sendCodeButton;
	}

	public static TextView getSendCodeLabel(RegisterActivity activity) {
		return activity.sendCodeLabel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open("upomp_bypay_register");
		mobileInput = view("upomp_bypay_register_mobile");
		sendCodeLabel = view("upomp_bypay_register_countdown");
		choiceView = view("upomp_bypay_register_choice");
		if (PluginState.pendingList != null) {
			choiceView.setOnCreateContextMenuListener(new RegisterContextMenuListener(this));
			menuOnClick(choiceView);
		} else {
			choiceView.setVisibility(View.GONE);
		}
		sendCodeButton = view("upomp_bypay_register_send_code");
		sendCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new MobileCodeTask(RegisterActivity.this).execute(new Object[0]);
			}
		});
	}
}
