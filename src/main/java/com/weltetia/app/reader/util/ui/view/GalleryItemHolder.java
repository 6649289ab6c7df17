package com.weltetia.app.reader.util.ui.view;

import android.widget.ImageView;

import com.weltetia.app.reader.adapter.ValueHolder;

/**
 * Holds the image view of one gallery item. The constructor is private.
 */
final class GalleryItemHolder extends ValueHolder {
	ImageView imageView;
	final MyGallery gallery;
	
	private GalleryItemHolder(MyGallery galleryView) {
		gallery = galleryView;
	}	
}
