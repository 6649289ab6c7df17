/*
 * Login-cancel callback for the bind flow. It reaches the activity through the dialog runnable's
 * BindCardCallback and calls finishPrepareActivity.
 */
package com.weltetia.app.reader.action;

final class BindCardCancelRunnable implements Runnable {
	final BindCardDialogRunnable owner;
	
	BindCardCancelRunnable(BindCardDialogRunnable owner){
		this.owner = owner;
	}

	@Override
	public final void run() {
		BookOpener.finishPrepareActivity(owner.owner.activity);
	}	
}
