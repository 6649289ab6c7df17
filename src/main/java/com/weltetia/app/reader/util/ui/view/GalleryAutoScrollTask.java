package com.weltetia.app.reader.util.ui.view;

final class GalleryAutoScrollTask implements Runnable {

	GalleryAutoScrollTask(MyGalleryLayout myGalleryLayout) {
		layout = myGalleryLayout;
	}

	final MyGalleryLayout layout;
	
	@Override
	public final void run() {
		if (layout.scrollScheduled && null != layout.gallery && layout.gallery.getCount() > 1) {
			boolean changed = false;
			
			// Advances only if lastSelectTime is nonzero and more than 2000 ms old. Past the last
			// item, it wraps to the first.
			if (0 != layout.lastSelectTime && System.currentTimeMillis() - layout.lastSelectTime > 2000) {
				layout.currentPosition++;
				if (layout.currentPosition >= layout.gallery.getCount()) {
					layout.currentPosition = 0;
				}
				changed = true;
			}
			
			if (layout.currentPosition < layout.gallery.getCount()) {
				// Message 3 carries arg1 as 1 when the position moved, else 0.
				layout.handler.sendMessage(layout.handler.obtainMessage(3, changed ? 1 : 0, 0));
			}
		}
	}
	
}
