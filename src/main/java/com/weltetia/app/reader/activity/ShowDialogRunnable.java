/*
 * When run, asks the account activity to run a FinishRunnable through runOnUi, which closes the
 * activity.
 */
package com.weltetia.app.reader.activity;

final class ShowDialogRunnable implements Runnable {
    final JDMyAccountActivity activity;

    ShowDialogRunnable(final JDMyAccountActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        this.activity.runOnUi(new FinishRunnable(this));
    }
}
