/*
 * Dialog button handler for the card-info screen. Each click starts a new CardInfoSubmitTask bound
 * to the stored activity, with an empty Integer argument array.
 */
package com.unionpay.upomp.bypay.other;

import android.content.DialogInterface;

import com.unionpay.upomp.bypay.activity.CardInfoActivity;

public final class CardInfoSubmitListener implements DialogInterface.OnClickListener {
	final CardInfoActivity activity;

	public CardInfoSubmitListener(CardInfoActivity cardinfoactivity) {
		activity = cardinfoactivity;
	}

	@Override
	public final void onClick(DialogInterface dialogintarface, int i) {
		(new CardInfoSubmitTask(activity)).execute(new Integer[0]);
	}
}
