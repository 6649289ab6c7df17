/*
 * When the flip ends, hides the animator's overlay (8 is View.GONE) and then calls the open
 * callback, if one was given.
 */
package com.weltetia.app.pageflip;

final class FlipEndListener implements FlipListener {
	private final OpenCallback callback;
	final BookOpenAnimator owner;

	FlipEndListener(BookOpenAnimator ownerParam,OpenCallback callbackParam) {
		this.owner = ownerParam;
		this.callback = callbackParam;
	}
	
	@Override
	public final void onFlipDone()
	{
		owner.overlay.setVisibility(8);
		if (callback != null)
			callback.onDone();
	}
}
