/*
 * Dialog button handler for the card-info screen that closes its own dialog. It acts the same
 * whichever button index is passed in.
 */
package com.unionpay.upomp.bypay.other;

import android.content.DialogInterface;

import com.unionpay.upomp.bypay.activity.CardInfoActivity;

public final class CardInfoDismissListener implements DialogInterface.OnClickListener {
	final CardInfoActivity activity;

	public CardInfoDismissListener(CardInfoActivity cardinfoactivity) {
		activity = cardinfoactivity;
	}

	@Override
	public final void onClick(DialogInterface dialogintarface, int i) {
		// The activity reference is kept but never read here.
		dialogintarface.dismiss();
	}
}
