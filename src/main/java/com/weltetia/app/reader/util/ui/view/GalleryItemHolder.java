package com.weltetia.app.reader.util.ui.view;

import android.widget.ImageView;

import com.weltetia.app.reader.adapter.ValueHolder;

/**
 * Holds the image view of one gallery item.
 */
final class GalleryItemHolder extends ValueHolder {
	ImageView imageView;
	final MyGallery gallery;
	
	GalleryItemHolder(MyGallery galleryView) {
		gallery = galleryView;
	}	
}
