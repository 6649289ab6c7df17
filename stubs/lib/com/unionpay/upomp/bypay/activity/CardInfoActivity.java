package com.unionpay.upomp.bypay.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.unionpay.upomp.bypay.other.CardInfoCancelListener;
import com.unionpay.upomp.bypay.other.CardInfoDismissListener;
import com.unionpay.upomp.bypay.other.CardInfoQueryListener;
import com.unionpay.upomp.bypay.other.CardInfoSubmitListener;

/**
 * STAND-IN of the bank-card payment plugin's card information screen (outside code). It replaces
 * the plugin's CardInfoActivity: a card number, "query" and "submit", each confirmed in a dialog
 * whose buttons are the plugin's listeners (CardInfoQueryTask / CardInfoSubmitTask).
 */
public class CardInfoActivity extends PluginScreen {
	private EditText cardNumberInput;

	/** The card number typed, without spaces. */
	public String getCardNumber() {
		return cardNumberInput.getText().toString().replace(" ", "");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open("upomp_bypay_card_info");
		cardNumberInput = view("upomp_bypay_card_info_number");
		view("upomp_bypay_card_info_query").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(CardInfoActivity.this).setMessage("查询此银行卡的信息？")
						.setPositiveButton(android.R.string.ok, new CardInfoQueryListener(CardInfoActivity.this))
						.setNegativeButton(android.R.string.cancel, new CardInfoCancelListener(CardInfoActivity.this))
						.show();
			}
		});
		view("upomp_bypay_card_info_submit").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(CardInfoActivity.this).setMessage("提交此银行卡的信息？")
						.setPositiveButton(android.R.string.ok, new CardInfoSubmitListener(CardInfoActivity.this))
						.setNegativeButton(android.R.string.cancel, new CardInfoDismissListener(CardInfoActivity.this))
						.show();
			}
		});
	}
}
