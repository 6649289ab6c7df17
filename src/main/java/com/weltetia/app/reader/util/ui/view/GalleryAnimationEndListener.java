/*
 * When the gallery's animation ends, shows the item at the layout's currentPosition, but only if
 * the gallery is a MyGallery. Start and repeat events are ignored.
 */
package com.weltetia.app.reader.util.ui.view;

import android.view.animation.Animation;

final class GalleryAnimationEndListener implements Animation.AnimationListener {

	GalleryAnimationEndListener(MyGalleryLayout myGalleryLayout) {
		layout = myGalleryLayout;
	}

	final MyGalleryLayout layout;
	
	@Override
	public final void onAnimationStart(Animation animation) {
		
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		if (layout.gallery instanceof MyGallery) {
			((MyGallery) layout.gallery).showItemAt(layout.currentPosition);
		}
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}

}
