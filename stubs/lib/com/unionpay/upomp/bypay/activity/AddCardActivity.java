package com.unionpay.upomp.bypay.activity;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.unionpay.upomp.bypay.other.CardNumberFormatWatcher;
import com.unionpay.upomp.bypay.other.CardTypeMenuListener;
import com.unionpay.upomp.bypay.other.PluginRequestTask;
import com.unionpay.upomp.bypay.other.SoftInputTouchListener;
import com.unionpay.upomp.bypay.other.YearContextMenuListener;
import com.unionpay.upomp.bypay.other.YearMenuItemClickListener;

/**
 * STAND-IN of the bank-card payment plugin's "add card" screen (outside code). It replaces the
 * plugin's AddCardActivity: card type and expiry-year menus, the card number grouped by fours,
 * and a submit that the stand-in refuses.
 */
public class AddCardActivity extends PluginScreen {
	private static TextView cardTypeView;
	private static TextView yearView;
	private static EditText cardNumberInput;
	public final MenuItem.OnMenuItemClickListener yearItemClickListener = new YearMenuItemClickListener(this);
	private final MenuItem.OnMenuItemClickListener cardTypeListener = new CardTypeMenuListener(this);
	private Boolean cardNumberFormatted = Boolean.FALSE;

	public static TextView getCardTypeView() {
		return cardTypeView;
	}

	public static TextView getYearView() {
		return yearView;
	}

	public static EditText getCardNumberInput() {
		return cardNumberInput;
	}

	public static void setCardNumberFormatted(AddCardActivity activity, Boolean formatted) {
		activity.cardNumberFormatted = formatted;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open("upomp_bypay_add_card");
		cardTypeView = view("upomp_bypay_add_card_type");
		cardTypeView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo info) {
				menu.add(0, 0, 0, "借记卡").setOnMenuItemClickListener(cardTypeListener);
				menu.add(0, 1, 1, "信用卡").setOnMenuItemClickListener(cardTypeListener);
			}
		});
		menuOnClick(cardTypeView);
		yearView = view("upomp_bypay_add_card_year");
		yearView.setOnCreateContextMenuListener(new YearContextMenuListener(this));
		menuOnClick(yearView);
		cardNumberInput = view("upomp_bypay_add_card_number");
		cardNumberInput.addTextChangedListener(new CardNumberFormatWatcher(this));
		cardNumberInput.setOnTouchListener(new SoftInputTouchListener(this));
		view("upomp_bypay_add_card_submit").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new PluginRequestTask(AddCardActivity.this, cardNumberInput.getText().toString().replace(" ", ""), "2")
						.execute(new Integer[0]);
			}
		});
	}
}
