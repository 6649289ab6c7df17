/*
 * A LinearLayout subclass whose only constructor passes a null context.
 */
package com.weltetia.app.reader.util.ui;

import android.widget.LinearLayout;

public class MyView extends LinearLayout {
	
	protected MyView() {
		super(null);
	}
}
