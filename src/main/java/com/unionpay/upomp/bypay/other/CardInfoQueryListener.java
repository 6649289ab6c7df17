/*
 * Dialog button handler for the card-info screen. Each click starts a new CardInfoQueryTask bound
 * to the stored activity, with an empty Integer argument array.
 */
package com.unionpay.upomp.bypay.other;

import android.content.DialogInterface;

import com.unionpay.upomp.bypay.activity.CardInfoActivity;

public final class CardInfoQueryListener implements DialogInterface.OnClickListener {
	final CardInfoActivity activity;

	public CardInfoQueryListener(CardInfoActivity cardinfoactivity) {
		activity = cardinfoactivity;
	}

	@Override
	public final void onClick(DialogInterface dialogintarface, int i) {
		(new CardInfoQueryTask(activity)).execute(new Integer[0]);
	}
}
