/*
 * On new view dimensions, reapplies ReaderConfig to the activity and resets the page view's scroll
 * position. When width exceeds height both values are half the page width; otherwise they are 0
 * and the full page width.
 */
package com.weltetia.app.reader.localreading;

/** 翻页监听器 */
final class PageTurnListener implements SizeListener{
	final BookReadActivity activity;
	
	private PageTurnListener(BookReadActivity activity){
		this.activity = activity;
	}
	
	PageTurnListener(BookReadActivity activity, byte flag){
		this(activity);
	}
	
	@Override
	public final void onScroll(int newWidth, int newHeight) {
		ReaderConfig.applyTo(activity);
		
		if(newWidth > newHeight){
			activity.pageView.setScrollPosition(((float) ReaderConfig.pageWidth) / 2.0F, ((float) ReaderConfig.pageWidth) / 2.0F);
		}
		else{
			activity.pageView.setScrollPosition(0.0F, (float) ReaderConfig.pageWidth);
		}
	}
	
}
