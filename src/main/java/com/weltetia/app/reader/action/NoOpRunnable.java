/*
 * LoginRetryRunnable passes this as the failure callback to requireLoginWithFailure.
 */
package com.weltetia.app.reader.action;

//登录失败时的回调,不做任何事情
final class NoOpRunnable implements Runnable {
	final LoginRetryRunnable owner;
	
	NoOpRunnable(LoginRetryRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		
	}
}
