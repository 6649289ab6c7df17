/*
 * Runnable that moves the given loader on to its next processing stage by calling nextHandler2.
 * The manager passed in is only stored.
 */
package com.weltetia.app.reader.util;

public final class DeferredStartTask implements Runnable {

	final UpgradeManager manager;
	final HttpLoader request;

	public DeferredStartTask(UpgradeManager manager, HttpLoader loader) {
		this.manager = manager;
		this.request = loader;
	}

	@Override
	public final void run() {
		request.nextHandler2();
	}
}
