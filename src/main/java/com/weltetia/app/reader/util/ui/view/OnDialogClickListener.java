/*
 * Callback that receives the OptionDialog and either a button index (0 positive, 1 middle, 2
 * negative) or a list row position.
 */
package com.weltetia.app.reader.util.ui.view;

public interface OnDialogClickListener {
	
	public abstract void onClick(OptionDialog dialog, int which);
}
