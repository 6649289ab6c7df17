/*
 * Runnable whose run does nothing; it only holds the manager given to its constructor.
 */
package com.weltetia.app.reader.util;

public final class NoOpRunnable implements Runnable {
	
	final UpgradeManager manager;
	
	public NoOpRunnable(UpgradeManager upgradeManager) {
		manager = upgradeManager;
	}
	
	@Override
	public final void run() {
		
	}
}
