/*
 * Opens the existing entry, taking the entry, activity and listener from the
 * ConfirmRedownloadRunnable two owners up.
 */
package com.weltetia.app.reader.action;

final class RedownloadRunnable implements Runnable {
	final CancelRedownloadClickListener owner;
	
	RedownloadRunnable(CancelRedownloadClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		BookOpener.openBook(owner.owner.entry, owner.owner.activity, owner.owner.listener);
	}
}
