/*
 * Posted by NetworkCheckCallback with a 100 ms delay, it shows the online connect dialog for the
 * activity's online book, reaching the activity through the callback that created it.
 */
package com.weltetia.app.reader.localreading;

final class DelayedDialogRunnable implements Runnable {
    final NetworkCheckCallback owner;

    DelayedDialogRunnable(NetworkCheckCallback networkCheckCallback) {
        this.owner = networkCheckCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BookReadActivity.showOnlineConnectDialog(this.owner.activity.onlineBook, this.owner.activity);
    }
}
