/*
 * Callback receiving two int color channels and a float alpha.
 */
package com.weltetia.app.reader.util.ui.view;

public interface ColorChangeListener {
	
	public void onValueChanged(int r, int g, float alpha);

}
