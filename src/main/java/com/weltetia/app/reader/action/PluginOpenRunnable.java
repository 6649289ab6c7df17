/*
 * Opens the book with the entry, activity and listener stored on the PluginLoadRunnable that
 * created it.
 */
package com.weltetia.app.reader.action;

final class PluginOpenRunnable implements Runnable {
	final PluginLoadRunnable owner;
	
	PluginOpenRunnable(PluginLoadRunnable owner){
		this.owner = owner;
	}

	@Override
	public final void run() {
		BookOpener.openBook(owner.entry, owner.activity, owner.listener);
	}
}
