/*
 * Dialog button handler for the card-info screen that closes the dialog it belongs to. The button
 * index it receives is ignored.
 */
package com.unionpay.upomp.bypay.other;

import android.content.DialogInterface;

import com.unionpay.upomp.bypay.activity.CardInfoActivity;

public final class CardInfoCancelListener implements DialogInterface.OnClickListener {
	final CardInfoActivity activity;

	public CardInfoCancelListener(CardInfoActivity cardinfoactivity) {
		activity = cardinfoactivity;
	}

	@Override
	public final void onClick(DialogInterface dialogintarface, int i) {
		// Only this dialog is closed, and the stored activity is not touched.
		dialogintarface.dismiss();
	}
}
