/*
 * Keeps a SlidTabGroupView's animating flag true from the start to the end of an animation;
 * repeats change nothing.
 */
package com.weltetia.app.reader.util.ui.view;

import android.view.animation.Animation;

final class SlidTabAnimationListener implements Animation.AnimationListener {
	
	SlidTabAnimationListener(SlidTabGroupView group) {
		tabGroup = group;
	}

	final SlidTabGroupView tabGroup;
		
	@Override
	public final void onAnimationStart(Animation animation) {
		tabGroup.animating = true;
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		tabGroup.animating = false;
	}

}
