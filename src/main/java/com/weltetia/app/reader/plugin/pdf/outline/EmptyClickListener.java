/*
 * A click handler that does nothing; views given it take taps without any effect.
 */
package com.weltetia.app.reader.plugin.pdf.outline;

import android.view.View;

/**
 * 忽略点击动作
 */
final class EmptyClickListener implements View.OnClickListener {
	
	EmptyClickListener() {}
	
	@Override
	public final void onClick(View v) {
		
		// Nothing
	}
}
