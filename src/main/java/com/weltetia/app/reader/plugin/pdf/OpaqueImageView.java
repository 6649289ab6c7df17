/*
 * Image view that reports itself as opaque to the view system whatever image it holds.
 */
package com.weltetia.app.reader.plugin.pdf;

import android.content.Context;
import android.widget.ImageView;

final class OpaqueImageView extends ImageView {

	public OpaqueImageView(Context context1)
	{
		super(context1);
	}

	public final boolean isOpaque()
	{
		return true;
	}
}
