/*
 * Callback that LoadingDialog calls on a back-key release while cancelable, in place of the
 * default handling.
 */
package com.weltetia.app.reader.util.ui.view;

public interface OnLoadingCancelListener {
	
	public abstract void onCancel(LoadingDialog dialog);
}
