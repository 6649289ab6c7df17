/*
 * Runnable that shows the loading dialog held by its UpgradeCheckCallback, which passes it to the
 * activity's runOnUi.
 */
package com.weltetia.app.reader.util;

final class ShowUpgradeDialogTask implements Runnable {
	
	final UpgradeCheckCallback owner;
	
    ShowUpgradeDialogTask(UpgradeCheckCallback parent) {
    	owner = parent;
    }
	
	@Override
	public final void run() {
        owner.dialog.show();
	}
}
