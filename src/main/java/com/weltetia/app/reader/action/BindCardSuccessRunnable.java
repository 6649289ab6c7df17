/*
 * Login-success callback. It repeats BookOpener.requestBook using the activity, book and listener
 * of the BindCardCallback two owners up, so the bind is attempted again after login.
 */
package com.weltetia.app.reader.action;

//参数为传入BindCardDialogRunnable owner
final class BindCardSuccessRunnable implements Runnable {
	final BindCardDialogRunnable owner;

	BindCardSuccessRunnable(BindCardDialogRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		BookOpener.requestBook(owner.owner.activity, owner.owner.book, owner.owner.listener);//登录后重新绑定
	}
}
