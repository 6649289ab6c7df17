/*
 * Passes the end of the front flip animation on to the FlipAnimator's current listener. The
 * listener is read when the event fires, so one set after construction still receives it. Start
 * and repeat events only read the listener.
 */
package com.weltetia.app.pageflip;

import android.view.animation.Animation;

final class FlipAnimationListener implements Animation.AnimationListener{
	final FlipAnimator owner;
	FlipAnimationListener(FlipAnimator ownerParam) {
		this.owner = ownerParam;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation)
	  {
	    if (this.owner.listener != null)
	      this.owner.listener.onFlipDone();
	  }
	  
	  @Override
	  public final void onAnimationRepeat(Animation animation)
	  {
	    if (this.owner.listener != null) {
	        FlipListener listener = this.owner.listener;
	    }
	  }
	  
	  @Override
	  public final void onAnimationStart(Animation animation)
	  {
	    if (this.owner.listener != null) {
	        FlipListener listener = this.owner.listener;
	    }
	  }
}
