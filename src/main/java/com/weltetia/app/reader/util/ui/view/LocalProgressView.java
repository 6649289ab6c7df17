/*
 * bindViews must run before updateState. It looks up the progress bar, state icon and percent text
 * among this view's children, and the new badge and loading background in the given root.
 * updateState uses newLogo and loadingBg without null checks. updateState maps each download state
 * to which views show, plus bar progress, icon and percent text, while setTimeText writes a
 * formatted size into a separately supplied TextView.
 */
package com.weltetia.app.reader.util.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ProgressIndicator;
import com.weltetia.app.reader.data.BookImageLoader;
import com.weltetia.app.reader.model.BookItem3;

/**
 * Shows a book's download progress and state icon, driven by ProgressIndicator callbacks.
 */
public class LocalProgressView extends RelativeLayout implements ProgressIndicator
{
	ProgressBar progressBar = (ProgressBar)findViewById(R.id.book_download_progress);
	ImageView stateLogo = (ImageView) findViewById(R.id.loadstateLogo);
	ImageView newLogo;
	ImageView loadingBg;
	TextView timeView;
	TextView progressText = (TextView)findViewById(R.id.textViewProgress);
	
	public LocalProgressView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public LocalProgressView(Context context)
	{
		super(context);
	}
	
	public final void bindViews(View root) {
		if (root != null) {
			newLogo = (ImageView)root.findViewById(R.id.newLogo);
			loadingBg = (ImageView)root.findViewById(R.id.when_loading_transbg);
		}
		progressBar = (ProgressBar)findViewById(R.id.book_download_progress);
		stateLogo = (ImageView) findViewById(R.id.loadstateLogo);
		progressText = (TextView)findViewById(R.id.textViewProgress);
	}
	
	public final void setTimeView(TextView _timeView) {
		timeView = _timeView;
	}

	/**
	 * Last size shown by setTimeText. It starts at 0, so a first call with 0 leaves the text
	 * untouched.
	 */
	long lastTime = 0;
	
	@Override
	public final void updateState(int progress, int state)
	{
		// Downloaded hides this view and the loading background and shows newLogo; the bar and
		// text keep their last values.
		if(state==BookItem3.STATE_DOWNLOADED){
			setVisibility(View.GONE);
			loadingBg.setVisibility(View.GONE);
			newLogo.setVisibility(View.VISIBLE);	
		}else if(state==BookItem3.STATE_PAUSED){
			setVisibility(View.VISIBLE);
			loadingBg.setVisibility(View.GONE);
			newLogo.setVisibility(View.GONE);
			progressBar.setProgress(progress);
			stateLogo.setImageBitmap(BookImageLoader.getBookPauseIcon());
			progressText.setText(progress + "%");
		}else if (state == BookItem3.STATE_FAILED) {
			setVisibility(View.VISIBLE);
			newLogo.setVisibility(View.GONE);
			loadingBg.setVisibility(View.GONE);
			progressBar.setProgress(progress);
			stateLogo.setImageBitmap(BookImageLoader.getBookFailedIcon());
			progressText.setText(progress + "%");
		} else if (state == BookItem3.STATE_DOWNLOADING) {
			setVisibility(View.VISIBLE);
			newLogo.setVisibility(View.GONE);
			loadingBg.setVisibility(View.VISIBLE);
			progressBar.setProgress(progress);
			stateLogo.setImageBitmap(BookImageLoader.getBookLoadIcon());
			progressText.setText(progress + "%");
		} else {
			setVisibility(View.GONE);
			newLogo.setVisibility(View.GONE);
			loadingBg.setVisibility(View.GONE);
		}
	}
	
	@Override
	public final void setTimeText(long expectedSize)
	{
		if (timeView != null) {
			// An unchanged size skips formatting and setText. With no timeView nothing is stored.
			if (lastTime != expectedSize) {
				String timeStr = BookImageLoader.formatKiloSize(expectedSize);
				timeView.setText(timeStr);
				lastTime = expectedSize;
			}
		}
	}
}
