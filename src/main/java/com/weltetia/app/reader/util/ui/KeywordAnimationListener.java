/*
 * An animation listener bound to one keyword view of a KeywordsFlow; only the end of the animation
 * matters, so start and repeat do nothing.
 */
package com.weltetia.app.reader.util.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Hides a keyword of a KeywordsFlow once its exit animation ends; the next show() removes the
 * hidden (GONE) keywords.
 */
final class KeywordAnimationListener implements Animation.AnimationListener {

	final KeywordsFlow flow;
	final TextView keyword;

	KeywordAnimationListener(KeywordsFlow flow, TextView keyword) {
		this.flow = flow;
		this.keyword = keyword;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// GONE also frees the keyword's space in the layout at once, before show() removes the
		// view.
		keyword.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
