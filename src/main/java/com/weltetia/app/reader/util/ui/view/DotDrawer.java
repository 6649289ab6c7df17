/*
 * Strategy that paints a dot progress bar's dots onto a canvas.
 */
package com.weltetia.app.reader.util.ui.view;

import android.graphics.Canvas;

interface DotDrawer {

	void draw(Canvas canvas);
	
}
