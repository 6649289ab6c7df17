package com.weltetia.app.reader.util.ui;

import android.content.Context;
import android.widget.LinearLayout;

public class MyView extends LinearLayout {
	
	/**
	 * Only subclasses can construct this; LinearLayout reads its styled attributes through the
	 * Context they pass.
	 */
	protected MyView(Context context) {
		super(context);
	}
}
