/*
 * Drives the gallery's auto scroll: each message 3 may first show layout.currentPosition with the
 * slide-in animation, then posts autoScrollTask again 3000 ms later.
 */
package com.weltetia.app.reader.util.ui.view;

import android.os.Handler;
import android.os.Message;

final class GalleryLayoutHandler extends Handler {
	final MyGalleryLayout layout;
	
	GalleryLayoutHandler(MyGalleryLayout galleryLayout)
	{
		layout = galleryLayout;
	}
	
	@Override
	public final void handleMessage(Message message) {
		switch (message.what)
		{
		default:
			break;
		case (3):
			// Stops the chain once scrolling is unscheduled or no gallery is attached.
			if (!layout.scrollScheduled || layout.gallery == null)
			{
				break;
			}
			if (message.arg1 == 1)
			{
				layout.gallery.setSelection(layout.currentPosition);
				layout.gallery.startAnimation(layout.slideInAnimation);
			}
			layout.handler.postDelayed(layout.autoScrollTask, 3000);
		}
	}
}
