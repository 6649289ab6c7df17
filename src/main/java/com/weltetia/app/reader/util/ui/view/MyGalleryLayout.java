/*
 * Wraps the gallery, its page indicator and a background image, records the selected position and
 * time, and schedules GalleryAutoScrollTask on its handler. The children are looked up once, on
 * the first attach, so onItemSelected needs the view to have been attached first. scrollScheduled
 * keeps repeated attaches from posting the task twice. It is cleared on detach, so the next attach
 * posts the task again.
 */
package com.weltetia.app.reader.util.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.data.BookImageLoader;
import com.weltetia.app.reader.model.BookGroup;
import com.weltetia.app.reader.util.MyActivity;

public class MyGalleryLayout extends RelativeLayout implements AdapterView.OnItemSelectedListener {
	public Handler handler = new GalleryLayoutHandler(this);
	Runnable autoScrollTask = new GalleryAutoScrollTask(this);
	Gallery gallery;
	private IndicatorView indicator;
	private boolean initialized;
	Animation slideInAnimation;
	private Context context;
	int currentPosition = 0;
	boolean scrollScheduled = false;
	private ImageView backgroundImage;
	/**
	 * Set on every selection.
	 */
	long lastSelectTime = 0;

	public MyGalleryLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MyGalleryLayout(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	public final void startAutoScroll() {
		currentPosition = 0;
		// The first auto-scroll runs 3 s after starting from position 0, in place of a pending one.
		handler.removeCallbacks(autoScrollTask);
		handler.postDelayed(autoScrollTask, 3000);
	}

	@Override
	public void onItemSelected(AdapterView arg0, View arg1, int selection, long arg3) {
		currentPosition = selection;
		indicator.setCurrentIndex(selection);
		lastSelectTime = System.currentTimeMillis();
	}

	public final void bindItem(BookGroup item, MyActivity activity) {
		// Without a bgImageVIew child, nothing is loaded.
		if (backgroundImage != null) {
			BookImageLoader.loadDefaultImage(item, backgroundImage, activity, this);
		}
	}

	@Override
	public void onNothingSelected(AdapterView arg0) {
	}

	@Override
	protected void onDetachedFromWindow() {
		scrollScheduled = false;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		if (!initialized) {
			// Needs children with ids gallery, indicatorView and bgImageVIew; the gallery and
			// indicator are used without null checks.
			gallery = (Gallery) findViewById(R.id.gallery);
			gallery.setOnItemSelectedListener(this);
			indicator = (IndicatorView) findViewById(R.id.indicatorView);
			slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
			slideInAnimation.setAnimationListener(new GalleryAnimationEndListener(MyGalleryLayout.this));
			backgroundImage = (ImageView) findViewById(R.id.bgImageVIew);
			initialized = true;
		}
		if (!scrollScheduled) {
			// The first auto-scroll after attaching runs 3 s later.
			handler.postDelayed(autoScrollTask, 3000);
			scrollScheduled = true;
		}
		super.onAttachedToWindow();
	}

}
