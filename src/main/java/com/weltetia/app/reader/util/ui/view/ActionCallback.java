/*
 * Single-method callback that a caller invokes to signal an action.
 */
package com.weltetia.app.reader.util.ui.view;

public interface ActionCallback {
	
	public void onAction();
	
}
