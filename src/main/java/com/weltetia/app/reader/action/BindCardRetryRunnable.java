/*
 * Repeats BookOpener.requestBook with the activity, book and listener captured by the
 * BindCardCallback that posted it.
 */
package com.weltetia.app.reader.action;

final class BindCardRetryRunnable implements Runnable {
	final BindCardCallback owner;
	
	BindCardRetryRunnable(BindCardCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		BookOpener.requestBook(owner.activity, owner.book, owner.listener);
	}
}
