/*
 * Starts the login flow after a code 3 reply in ResponseHandlerCallback. A successful login
 * reloads the bookshelf through LoginSuccessRunnable; a failed one runs NoOpRunnable.
 */
package com.weltetia.app.reader.action;

//Toast弹出后执行
final class LoginRetryRunnable implements Runnable {
	final ResponseHandlerCallback owner;
	
	LoginRetryRunnable(ResponseHandlerCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		LoginSuccessRunnable onSuccess = new LoginSuccessRunnable(this);
		NoOpRunnable onFailure = new NoOpRunnable(this); //登录失败时的回调默认空Runnable
		owner.activity.requireLoginWithFailure(onSuccess, onFailure); //要求登录,传入成功与失败回调
	}
}
