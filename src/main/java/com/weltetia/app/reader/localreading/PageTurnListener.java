package com.weltetia.app.reader.localreading;

/** 翻页监听器 */
final class PageTurnListener implements SizeListener{
	final BookReadActivity activity;
	
	private PageTurnListener(BookReadActivity activity){
		this.activity = activity;
	}
	
	/**
	 * The byte parameter is unused. It only gives package code access to the private constructor.
	 */
	PageTurnListener(BookReadActivity activity, byte flag){
		this(activity);
	}
	
	@Override
	public final void onScroll(int newWidth, int newHeight) {
		ReaderConfig.applyTo(activity);
		
		// Landscape puts both scroll bounds at half the page width, and portrait spans 0 to the
		// full width, given as fractions of the width as the renderer takes them: (0.5, 0.5) or (0, 1).
		if(newWidth > newHeight){
			activity.pageView.offsetRenderer(0.5F, 0.5F);
		}
		else{
			activity.pageView.offsetRenderer(0.0F, 1.0F);
		}
	}
	
}
