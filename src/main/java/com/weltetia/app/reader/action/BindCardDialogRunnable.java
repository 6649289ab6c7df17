/*
 * Starts a login with three callbacks that each point back to this runnable. Success repeats the
 * book request, while cancel and failure both call finishPrepareActivity.
 */
package com.weltetia.app.reader.action;

final class BindCardDialogRunnable implements Runnable {
	final BindCardCallback owner;
	
	BindCardDialogRunnable(BindCardCallback owner){
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		BindCardSuccessRunnable onSuccess = new BindCardSuccessRunnable(this);
		BindCardCancelRunnable onCancel = new BindCardCancelRunnable(this);
		BindCardFailRunnable onFail = new BindCardFailRunnable(this);
		owner.activity.requireLoginWithCallbacks(onSuccess, onCancel, onFail); //先执行登录
	}

}
