/*
 * Tab bar with a sliding marker image. On inflation it finds the tab group, works out each tab's
 * slot from the screen width, places the marker under the starting tab with a zero-length
 * animation and listens for tab selection. Slide positions come from slideOffset and slideStep,
 * which createSlideAnimation turns into a TranslateAnimation between two tabs.
 */
package com.weltetia.app.reader.util.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.weltetia.app.reader.StyleableIds;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.util.ui.OnIndexChangeListener;
import com.weltetia.app.reader.util.ui.TabGroupView;

public class Navigation extends RelativeLayout {

	private int tabCount;
	private ImageView slideView;
	private float slideOffset;
	private float slideStep;
	
	int selectedIndex = 0;
	TabGroupView tabGroup;
		
	final Context context;
	final int tabMode;
	
	private final OnIndexChangeListener tabListener = new NavigationTabListener(this);

	public Navigation(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		// Attribute index 0 of ringAttrs gives tabMode, 0 when unset; mode 1 adds the click
		// listener and restores the saved start tab.
		final TypedArray attrs = context.obtainStyledAttributes(attributeSet, StyleableIds.ringAttrs);
		tabMode = attrs.getInteger(0, 0);
	}

	@Override
	protected boolean canAnimate() {
		return false;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.tabGroup = (TabGroupView) findViewById(R.id.item_tab_5_item);
		if (this.tabMode == 1) {
			NavigationClickListener clickListener = new NavigationClickListener(this);
			this.tabGroup.setOnClickListener(clickListener);
		}

		if (this.tabGroup != null) {
			this.tabCount = this.tabGroup.getChildCount();
		}
		this.slideView = (ImageView) findViewById(R.id.imageView_slide);
		if (this.slideView != null) {
			final int slidWidth = this.slideView.getLayoutParams().width;
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			final float screenWidth = dm.widthPixels;
			// Centres the marker in each equal slot: with a 1080 px screen, 4 tabs and a 100 px
			// marker, slideOffset is (270 - 100) / 2 = 85 and slideStep is 270, so tab 2 starts at
			// 2 * 270 + 85 = 625.
			this.slideOffset = (screenWidth / this.tabCount - slidWidth) / 2;
			this.slideStep = slidWidth + this.slideOffset * 2;
			if (this.tabMode == 1) {
				int id = 0;
				Object val = IntentExtrasCache.takeObject("tab_currentIndex");
				if (val != null) {
					id = Integer.parseInt(val.toString());
					// The index read under tab_currentIndex is stored back under the same key.
					IntentExtrasCache.putObject("tab_currentIndex", Integer.valueOf(id));
				}
				slideTo(id, id);
				this.tabGroup.getChildAt(id).setSelected(true);
			} else {
				slideTo(0, 0);
			}
			this.tabGroup.setOnTabSelectedListener(this.tabListener);
		}
	}
	
	Animation createSlideAnimation(int startIndex, int endIndex) {
		return new TranslateAnimation(this.slideStep * startIndex + this.slideOffset, this.slideStep * endIndex + this.slideOffset, 0, 0);
	}

	void startSlide(Animation animation, long duration) {
		if (animation != null) {
			// Fill-after keeps the marker at the end position instead of snapping back.
			animation.setFillAfter(true);
			animation.setDuration(duration);
			this.slideView.startAnimation(animation);
		}
	}
	
	private void slideTo(int startIndex, int endIndex) {
		startSlide(createSlideAnimation(startIndex, endIndex), 0);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		this.tabGroup = (TabGroupView) findViewById(R.id.item_tab_5_item);
		super.onAttachedToWindow();
	}
	
}
