/*
 * Login-failure callback for the bind flow. It calls finishPrepareActivity on the activity held by
 * the owning BindCardCallback.
 */
package com.weltetia.app.reader.action;

final class BindCardFailRunnable implements Runnable {
	final BindCardDialogRunnable owner;
	
	BindCardFailRunnable(BindCardDialogRunnable owner){
		this.owner = owner;
	}

	@Override
	public final void run() {
		BookOpener.finishPrepareActivity(owner.owner.activity);
	}
}
