/*
 * Runnable that attaches the animator's overlay to the content root at full size and redraws the
 * parent. It then hides the overlay with GONE, so the overlay takes no space and gets no touches
 * until something makes it visible. BookOpenAnimator's constructor hands it to the activity's
 * runOnUi.
 */
package com.weltetia.app.pageflip;

import android.view.View;
import android.view.ViewGroup;

import com.weltetia.app.reader.util.MyActivity;

final class AddOverlayTask implements Runnable {
	final BookOpenAnimator owner;
	final ViewGroup parent;
	final ViewGroup child;
	
	AddOverlayTask(BookOpenAnimator ownerParam, ViewGroup  parentParam, ViewGroup  childParam) {
		this.owner = ownerParam;
	    this.parent = parentParam;
	    this.child = childParam;
	}
	
	@Override
	public final void run() {
		parent.addView(child, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		parent.invalidate();
		child.setVisibility(View.GONE);
		MyActivity mActivity = owner.activity;
	}	
}
