/*
 * Drives a download button made of a LinearLayout container and its TextView, switching it among a
 * progress bar, a clickable label and a plain label. Views must be bound, through the
 * three-argument constructor or bindViews, before any show method runs. refreshButton instead
 * posts a ButtonRefreshTask to the UI thread, which binds the views and picks the state from the
 * book's download status. Only showText puts the stored click listener back on the container.
 */
package com.weltetia.app.reader.util.ui.view;

import android.content.res.ColorStateList;
import android.graphics.drawable.ClipDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.DownloadUtil;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.util.MyActivity;

public final class DownloadButtonController {
	
	public DownloadButtonController(MyActivity app) {
		activity = app;
	}
	
	private MyActivity activity;
	
	private LinearLayout container;
	
	private TextView textView;
	
	/**
	 * showText reattaches this to the container; showProgress and showPlainText clear it from the
	 * container but keep it here.
	 */
	private View.OnClickListener clickListener = null;
	
	public DownloadButtonController(MyActivity activity, LinearLayout container,
			TextView textView) {
        this(activity);
        bindViews(container, textView);
	}
	
	/** Replaces the activity whose resources and UI thread the button uses. */
	public final void bindActivity(MyActivity activity) {
		this.activity = activity;
	}

	public final void bindViews(LinearLayout container, TextView textView) {
		this.container = container;
		this.textView = textView;
	}
	
	public final void showProgress(long progress, long total) {
        container.setOnClickListener(null);
        container.setClickable(false);
        container.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_gray_loading));
        this.textView.setTextColor(this.activity.getResources().getColor(R.color.white));
        this.textView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.button_blue_progress));
        ((ClipDrawable)textView.getBackground()).setLevel(DownloadUtil.toBasisPoints(progress, total));
        this.textView.setText(DownloadUtil.formatPercent(progress, total));
	}
	
	public final void showText(String text) {
        ColorStateList colorstatelist = this.activity.getResources().getColorStateList(R.color.text_color_504c46_turn_green);
        this.textView.setText(text);
        this.textView.setTextColor(colorstatelist);
        this.textView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.button_white_bg));
        this.container.setBackgroundDrawable(null);
        this.container.setOnClickListener(clickListener);
	}
	
	public final void showPlainText(String text) {
        this.textView.setText(text);
        this.textView.setTextColor(this.activity.getResources().getColor(R.color.font_color_onlineshop));
        this.textView.setBackgroundDrawable(null);
        this.container.setBackgroundDrawable(null);
        this.container.setOnClickListener(null);
	}
	
	/**
	 * ButtonRefreshTask runs this each time it finds the book at status 2.
	 */
	public ActionCallback finishListener;
	
	public final void refreshButton(final View parentView, final Object tag, final BookItem3 book, final boolean fromShelf) {
		activity.runOnUi(new ButtonRefreshTask(this, parentView, tag, book, fromShelf));
	}
	
	public final void setClickListener(View.OnClickListener listener) {
		// A null listener is ignored, so once a listener is stored it cannot be cleared through
		// this method.
		if (listener != null) {
			clickListener = listener;
		}
	}

}
