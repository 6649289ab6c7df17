/*
 * Holds a reference to the PDF reader activity and serves as a Marker.
 */
package com.weltetia.app.reader.plugin.pdf;

import com.weltetia.app.reader.action.Marker;

final class ActivityRef
implements Marker {

	final LePDFActivity activity;

	ActivityRef(LePDFActivity lepdfactivity)
	{
		activity = lepdfactivity;
	}
}
