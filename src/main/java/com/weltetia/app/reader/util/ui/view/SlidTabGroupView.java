/*
 * A tab bar that marks the selection with an indicator image slid under the chosen tab, and can
 * slide tab contents left or right between two tabs. After inflation it creates the indicator,
 * finds its TabGroupView child and clears the tabs' own backgrounds. Measuring then sizes the
 * indicator from the first tab and places it at selectedIndex.
 */
package com.weltetia.app.reader.util.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.util.ui.OnIndexChangeListener;
import com.weltetia.app.reader.util.ui.TabGroupView;

public class SlidTabGroupView extends FrameLayout {

	private final Context context;

	int selectedIndex = 0;
	boolean animating = false;
	TabGroupView tabGroup;
	private ImageView indicator;
	private OnIndexChangeListener tabListener = new SlidTabSelectionListener(this);
	Animation.AnimationListener animationListener = new SlidTabAnimationListener(this);
	
	float downX = 0;
	float downY = 0;

	// Slides the content of the old tab out and the content of the new tab in,
	// the direction depending on which side the new tab lies.
	static void animateTabContents(SlidTabGroupView view, int fromIndex, int toIndex) {
		// Every animation uses the width of the from-tab's container, so both containers move the
		// same distance; nothing runs if that container is missing.
		if (view.tabGroup.getItem(fromIndex) != null && view.tabGroup.getItem(fromIndex).container != null) {
			int width = view.tabGroup.getItem(fromIndex).container.getWidth();
			Animation outToRight = new TranslateAnimation(0, width, 0, 0);
			Animation inFromLeft = new TranslateAnimation(-width, 0, 0, 0);
			Animation outToLeft = new TranslateAnimation(0, -width, 0, 0);
			Animation inFromRight = new TranslateAnimation(width, 0, 0, 0);
			// Fill-after keeps each container where its 800 ms slide ends, and the shared listener
			// hears every animation's start and end.
			inFromRight.setFillAfter(true);
			inFromRight.setDuration(800);
			inFromRight.setAnimationListener(view.animationListener);
			outToLeft.setFillAfter(true);
			outToLeft.setDuration(800);
			outToLeft.setAnimationListener(view.animationListener);
			inFromLeft.setFillAfter(true);
			inFromLeft.setDuration(800);
			inFromLeft.setAnimationListener(view.animationListener);
			outToRight.setFillAfter(true);
			outToRight.setDuration(800);
			outToRight.setAnimationListener(view.animationListener);
			// A lower target index slides contents rightward, since the new tab lies to the left.
			if (toIndex < fromIndex) {
				view.tabGroup.getItem(fromIndex).container.startAnimation(outToRight);
				view.tabGroup.getItem(toIndex).container.startAnimation(inFromLeft);
			} else {
				view.tabGroup.getItem(fromIndex).container.startAnimation(outToLeft);
				view.tabGroup.getItem(toIndex).container.startAnimation(inFromRight);
			}
		}
	}
	
	public SlidTabGroupView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (this.indicator == null) {
			this.indicator = new ImageView(context);
			this.indicator.setBackgroundResource(R.drawable.tab_child_bg_selected);
			// Appended as the last child, so the FrameLayout draws it after the tab group.
			this.addView(this.indicator, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		if (this.tabGroup == null) {
			final int childCount = getChildCount();
			for (int i = 0; i < childCount; ++i) {
				final View child = getChildAt(i);
				// If several children are TabGroupViews, the last one found is kept.
				if (child != null && child instanceof TabGroupView) {
					tabGroup = (TabGroupView) child;
				}
			}
		}
		if (this.tabGroup != null) {
			int childCount = this.tabGroup.getChildCount();
			for (int i = 0; i < childCount; ++i) {
				// Tab backgrounds are cleared so the sliding indicator alone marks the selection.
				tabGroup.getChildAt(i).setBackgroundDrawable(null);
			}
			this.tabGroup.setOnTabSelectedListener(this.tabListener);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// All tabs are taken to match the first tab's measured size.
		final View manualLed = this.tabGroup.getChildAt(0);
		if (this.indicator != null && manualLed != null) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.indicator.getLayoutParams();
			params.width = manualLed.getMeasuredWidth();
			params.height = manualLed.getMeasuredHeight();
			params.gravity = Gravity.CENTER_VERTICAL;
			// put the indicator on the selected tab without moving it
			animateIndicator(selectedIndex, selectedIndex, 0);
		}
	}
	
	// Moves the indicator from the left edge of one tab to the left edge of another.
	public final void animateIndicator(int startIndex, int endIndex, long duration) {
		// Positions are the tabs' left edges inside tabGroup: with 120 px tabs, moving from 0 to 2
		// slides from x 0 to 240.
		final float startX = this.tabGroup.getChildAt(startIndex).getLeft();
		final float endX = this.tabGroup.getChildAt(endIndex).getLeft();
		Animation animation = new TranslateAnimation(startX, endX, 0, 0);
		animation.setFillAfter(true);
		// A duration of 0 moves it at once, as onMeasure does.
		animation.setDuration(duration);
		indicator.startAnimation(animation);
	}
}
