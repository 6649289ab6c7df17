package com.weltetia.app.reader.plugin.pdf;

import android.widget.SeekBar;
import android.widget.Toast;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

/**
 * Page seek bar of the PDF reader: while dragging, the page number and the chapter with the
 * percentage read are shown; on release the reader jumps there and the back button can return to
 * the page the drag started from.
 */
final class PageSeekListener implements SeekBar.OnSeekBarChangeListener {
	final LePDFActivity activity;

	PageSeekListener(LePDFActivity activity) {
		this.activity = activity;
	}

	/** The bar runs 0..pageCount; its end is the last page. */
	private int pageOf(int progress) {
		return Math.max(0, Math.min(progress, activity.pageCount - 1));
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (!fromUser || activity.pageCount <= 0)
			return;
		int page = pageOf(progress);
		activity.pageNumberView.setText((page + 1) + "/" + activity.pageCount);
		String text = LePDFActivity.getChapterTitle(activity, page) + " "
				+ activity.percentFormat.format((page + 1) / (float) activity.pageCount);
		if (activity.toast == null)
			activity.toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
		else
			activity.toast.setText(text);
		activity.toast.show();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (LePDFActivity.readerView != null)
			activity.previousPageIndex = LePDFActivity.readerView.getDisplayedIndex();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int page = pageOf(seekBar.getProgress());
		activity.lastPageIndex = seekBar.getProgress();
		LePDFActivity.jumpToPage(page);
		activity.seekBackButton.setClickable(true);
		activity.seekBackButton.setImageResource(R.drawable.seek_page_view__back_nextpage);
	}
}
