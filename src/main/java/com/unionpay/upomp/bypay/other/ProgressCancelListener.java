/*
 * Handles a progress dialog being cancelled. It flags and drops any in-flight request so polling
 * loops give up. Otherwise it sets PluginState.validating.
 */
package com.unionpay.upomp.bypay.other;

import android.content.DialogInterface;

public final class ProgressCancelListener implements DialogInterface.OnCancelListener {
	public ProgressCancelListener() {
	}

	@Override
	public final void onCancel(DialogInterface dialogintarface) {
		if (PluginState.requestMessage != null) {
			// Clearing the slot as well makes EditpassTask's loop return null on its next check.
			PluginState.requestMessage.cancelled = true;
			PluginState.requestMessage = null;
		} else if(!PluginState.validating){
			PluginState.validating = true;
		}
	}
}
