/*
 * Reaches the activity through LoginRetryRunnable's ResponseHandlerCallback and passes it to
 * BookOpener.loadBookshelf.
 */
package com.weltetia.app.reader.action;

//登录成功后的回调
final class LoginSuccessRunnable implements Runnable {
	final LoginRetryRunnable owner;
	
	LoginSuccessRunnable(LoginRetryRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		BookOpener.loadBookshelf(owner.owner.activity);
	}

}
