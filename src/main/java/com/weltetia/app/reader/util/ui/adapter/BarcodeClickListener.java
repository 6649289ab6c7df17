/*
 * Starts the bundled barcode scanner from the search panel after logging an analytics event, and
 * accepts only EAN-13, EAN-8 and QR codes.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.weltetia.lib.zxing.ResourceHelper;
import com.weltetia.lib.zxing.client.android.CaptureActivity;
import com.analytics.tracker.EventTracker;

final class BarcodeClickListener implements View.OnClickListener
{
	BarcodeClickListener(SearchPanel panel)
	{
		super();
		this.panel = panel;
	}
	
	private final SearchPanel panel;

	@Override
	public final void onClick(View view)
	{
		EventTracker.onEvent(null, "sc_tmss_pv");
		final Intent intent = new Intent(panel.activity,CaptureActivity.class);
        // Scanner resources are set up from the application before the scanner screen opens.
        ResourceHelper.init(panel.activity.getApplication());
        intent.setAction("com.weltetia.lib.zxing.client.android.SCAN");
        intent.putExtra("SCAN_FORMATS", "EAN_13,EAN_8,QR_CODE");
        intent.putExtra("SCAN_MODE", "PRODUCT_MODE");
        // Request code 0 is the one SearchPanel.onActivityResult matches to run the scanned text
        // as a search.
        panel.activity.startActivityForResult(intent, 0);    
	}
}
