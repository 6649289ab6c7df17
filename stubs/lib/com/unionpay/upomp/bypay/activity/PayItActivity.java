package com.unionpay.upomp.bypay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.unionpay.upomp.bypay.a.a_2;
import com.unionpay.upomp.bypay.other.CardNumberWatcher;
import com.unionpay.upomp.bypay.other.PasswordKeyboardDialog;
import com.unionpay.upomp.bypay.other.PayItContextMenuListener;
import com.unionpay.upomp.bypay.other.PayItMenuItemListener;
import com.unionpay.upomp.bypay.other.PluginRequestTask;
import com.unionpay.upomp.bypay.other.PluginState;
import com.unionpay.upomp.bypay.other.SecondCardNumberWatcher;
import com.unionpay.upomp.bypay.other.ShowKeyboardOnTouchListener;
import com.unionpay.upomp.bypay.util.BypayUtils;

/**
 * STAND-IN of the bank-card payment plugin's pay screen (outside code, not served by any
 * registry). It replaces the plugin's PayItActivity, which the app starts with the order message
 * in extra "xml". It is a billing stand-in: the card form works, but paying is always refused and
 * the result the app reads afterwards (a_2.a()) says unpaid.
 */
public class PayItActivity extends PluginScreen {
	private static EditText cardNumberInput;
	private static EditText secondCardNumberInput;
	/** Expiry month button; the month menu marks it once a month is chosen. */
	public static TextView monthView;
	public final MenuItem.OnMenuItemClickListener menuItemListener = new PayItMenuItemListener(this);
	public boolean cardNumberChanged = false;
	public boolean secondCardNumberChanged = false;

	public static EditText getCardNumberInput() {
		return cardNumberInput;
	}

	public static EditText getSecondCardNumberInput() {
		return secondCardNumberInput;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		a_2.setUnpaid();
		open("upomp_bypay_pay_it");
		String xml = getIntent().getStringExtra("xml");
		PluginState.dataStore.put("xml", xml == null ? "" : xml);
		cardNumberInput = view("upomp_bypay_pay_it_card_number");
		cardNumberInput.addTextChangedListener(new CardNumberWatcher(this));
		cardNumberInput.setOnTouchListener(new ShowKeyboardOnTouchListener(this));
		secondCardNumberInput = view("upomp_bypay_pay_it_second_card_number");
		secondCardNumberInput.addTextChangedListener(new SecondCardNumberWatcher(this));
		secondCardNumberInput.setOnTouchListener(new ShowKeyboardOnTouchListener(this));
		monthView = view("upomp_bypay_pay_it_month");
		monthView.setOnCreateContextMenuListener(new PayItContextMenuListener(this));
		menuOnClick(monthView);
		final Button payButton = view("upomp_bypay_pay_it_pay");
		view("upomp_bypay_pay_it_password").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BypayUtils.passwordDialog != null)
					return;
				BypayUtils.passwordDialog = new PasswordKeyboardDialog(PayItActivity.this,
						android.R.style.Theme_Dialog,
						BypayUtils.getResourceId(BypayUtils.context, "layout", "upomp_bypay_keyboard_dialog"), true, 6,
						view("upomp_bypay_pay_it_root"), v.getId(), null, payButton, "");
				BypayUtils.passwordDialog.show();
			}
		});
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BypayUtils.feedback();
				new PluginRequestTask(PayItActivity.this, cardNumberInput.getText().toString().replace(" ", ""), "5")
						.execute(new Integer[0]);
			}
		});
		link("upomp_bypay_pay_it_register", RegisterActivity.class);
		link("upomp_bypay_pay_it_getpass", GetpassActivity.class);
		link("upomp_bypay_pay_it_editpass", EditpassActivity.class);
		link("upomp_bypay_pay_it_add_card", AddCardActivity.class);
		link("upomp_bypay_pay_it_card_info", CardInfoActivity.class);
	}

	private void link(String id, final Class<?> screen) {
		view(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PayItActivity.this, screen));
			}
		});
	}

	@Override
	protected void onDestroy() {
		PluginState.running = false;
		BypayUtils.passwordDialog = null;
		super.onDestroy();
	}
}
