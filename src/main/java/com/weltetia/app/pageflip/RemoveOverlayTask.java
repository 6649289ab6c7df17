/*
 * Runnable queued by BookOpenAnimator.run that detaches the overlay from the content root and
 * redraws the root, undoing AddOverlayTask.
 */
package com.weltetia.app.pageflip;

import android.view.ViewGroup;

import com.weltetia.app.reader.util.MyActivity;

final class RemoveOverlayTask implements Runnable {
	final BookOpenAnimator owner;
	final ViewGroup parent;
	final ViewGroup child;

	RemoveOverlayTask(BookOpenAnimator ownerParam, ViewGroup  parentParam, ViewGroup  childParam) {
		this.owner = ownerParam;
	    this.parent = parentParam;
	    this.child = childParam;
	}

	@Override
	public final void run() {
		parent.removeView(child); // 删除view.
		parent.invalidate();
		MyActivity mActivity = owner.activity;
	}
}
