/*
 * Calls startOnlinePay on its own thread, using the orderNo that TokenCallback stored on the
 * activity just before starting it.
 */
package com.weltetia.app.reader.activity;

final class TokenFetchThread extends Thread {
    final TokenCallback owner;

    TokenFetchThread(TokenCallback owner) {
        this.owner = owner;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        this.owner.activity.startOnlinePay(this.owner.activity.orderNo);
    }
}
