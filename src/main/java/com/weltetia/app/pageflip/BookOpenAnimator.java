/*
 * Drives the book-opening effect over the current screen. Construction finds the first child of
 * the activity's content view and queues a task that adds a touch-swallowing overlay to it.
 * showCover then puts a background view and the cover image into that overlay, and startFlip runs
 * FlipAnimator on them; when the flip ends, the overlay is hidden and the callback runs. As a
 * Runnable, run waits out a delay on its own monitor and then queues removal of the overlay.
 * contentRoot and overlay are created once and reused by every later call.
 */
package com.weltetia.app.pageflip;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.util.MyActivity;

public final class BookOpenAnimator implements Runnable {
	final MyActivity activity;
	private int delay = 500;
	private boolean pending;
	
	private final RelativeLayout.LayoutParams fullScreenParams = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	private int screenWidth;
	private int screenHeight;

	public ViewGroup contentRoot;
	public ViewGroup overlay;
	private AbsoluteLayout animLayout;
	public View bgView;
	public ImageView coverImage;

	public BookOpenAnimator(MyActivity myActivity) {
		// Rule 13 is RelativeLayout.CENTER_IN_PARENT, so the animation layer is centred in the
		// overlay.
		fullScreenParams.addRule(13);
		this.activity = myActivity;
        Display display =myActivity.getWindowManager().getDefaultDisplay(); 
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

		// pending is still false at this point, so a new animator takes the else branch and queues
		// AddOverlayTask.
		if (this.activity != null) {
			if (pending == true) {
				delay = -1;
				notify();
			} else {
				ViewGroup root = this.findContentRoot();
				ViewGroup overlay = this.ensureOverlay();
			    activity.runOnUi(new AddOverlayTask(this,root,overlay));		
			}
		}
	}

	public final void showCover(Bitmap bitmap, AbsoluteLayout.LayoutParams layoutParams) {
		Bitmap cover;
		if (bitmap != null)
			cover = bitmap;
		else {
			// no cover given, fall back to the default book cover
			Resources res = this.activity.getResources();
			cover = BitmapFactory.decodeResource(res,
					R.drawable.bg_local_book_default_conver);
		}
		// Removing the previous layer first means that calling this again replaces the cover
		// instead of stacking another layer.
		overlay.removeView(animLayout);
		animLayout = new AbsoluteLayout(activity);
		animLayout.setBackgroundDrawable(null);
		coverImage = new ImageView(activity);
		coverImage.setImageBitmap(cover);
		bgView = LayoutInflater.from(activity).inflate(R.layout.anim_open_book_bg, null, false);
		// The background and the cover share one set of params, so they sit at the same position
		// and size; FlipAnimator reads that position from the cover.
		animLayout.addView(bgView, layoutParams);
		animLayout.addView(coverImage, layoutParams);
		overlay.addView(animLayout, fullScreenParams);
	}

	public final void startFlip(final OpenCallback callback) {
		// The flip grows the views toward the content root's current size, so the root must
		// already be laid out; an unmeasured root reports 0.
		int width = contentRoot.getWidth();
		int height = contentRoot.getHeight();
		// coverImage is the turning front and bgView the back. false selects the branch that
		// starts both views at the root's size in its top-left corner, with the cover turned -180
		// degrees, and ends them at their laid-out place and size.
		Flipper flipper = new FlipAnimator(width, height, coverImage, bgView,false);
		flipper.setListener(new FlipEndListener(this,callback));
		flipper.start();
	}

	private ViewGroup findContentRoot() {
		if (contentRoot != null) {
			return this.contentRoot;
		} else {
		    // If the content view has no child yet, the method retries itself every 50 ms until
		    // one appears, blocking the calling thread in the meantime.
		    contentRoot =  (ViewGroup) ((ViewGroup)this.activity.findViewById(android.R.id.content)).getChildAt(0);
			if (contentRoot == null) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				contentRoot = this.findContentRoot();
			}
			return contentRoot;
		}
	}

	private ViewGroup ensureOverlay() {
		if (overlay != null) {
			return overlay;
		} else {
			overlay = new RelativeLayout(activity);
			// The overlay consumes every touch, so views underneath get none while it is shown.
			overlay.setOnTouchListener(new ConsumeTouchListener(this));
			overlay.setBackgroundDrawable(null);
			return overlay;
		}
	}

	@Override
	public final synchronized void run() {
        // A delay of -1 means wait until notified; any other value means one timed wait. Example:
        // with delay 500, it waits 500 ms, sets delay to 0 and leaves the loop, unless another
        // thread changed delay during the wait.
        do {
            if (delay == -1) {
            	try {
					wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} // 等待。 
			} else {
				try {
					int waitTime = delay;
					delay = 0;
					wait(waitTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} while (delay != 0);

	    if (activity != null) {
		   ViewGroup root = this.findContentRoot();
	       ViewGroup overlay = this.ensureOverlay();
		   activity.runOnUi(new RemoveOverlayTask(this,root,overlay));
	    } 
	    // Resetting delay to 500 and pending to false lets the same animator run again with the
	    // default wait.
	    delay =500;
	    pending = false;
	}
}
