/*
 * Lets a view ask whether dragging down is allowed, and reset.
 */
package com.weltetia.app.reader.util.ui.view;

public interface DropDownHandler {

	public boolean canDragDown();
	
	public void reset();
	
}
