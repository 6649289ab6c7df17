/*
 * Dialog button listener that dismisses its dialog whichever button was pressed.
 */
package com.unionpay.upomp.bypay.other;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener
{
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
