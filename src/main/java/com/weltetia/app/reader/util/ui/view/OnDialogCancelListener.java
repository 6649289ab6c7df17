/*
 * Callback that OptionDialog calls when the back key is released while the dialog is cancelable.
 */
package com.weltetia.app.reader.util.ui.view;

public interface OnDialogCancelListener {
	
	public abstract void onCancel(OptionDialog dialog);
}
