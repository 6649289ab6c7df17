/*
 * Builds two matching animation sets, each 600 ms long and held at its final state. The front set
 * turns a view about a vertical axis while scaling and moving it; the back set only scales and
 * moves. Size and offset come from the front view's AbsoluteLayout params. start attaches the end
 * listener to the front set only and then starts both sets together.
 */
package com.weltetia.app.pageflip;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;

public final class FlipAnimator implements Flipper {
	private AnimationSet frontAnim;
	private final View frontView;
	private AnimationSet backAnim;
	private final View backView;
	private final Long durationMs = Long.valueOf(600L);
	FlipListener listener;
	
	public FlipAnimator(float targetWidth, float targetHeight, View front,View back, boolean forward)
	{
		this.frontView = front;
		this.backView = back;
		// This cast throws ClassCastException if the front view is not laid out with
		// AbsoluteLayout.LayoutParams.
		AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)front.getLayoutParams();
		int x = layoutParams.x;
		int y = layoutParams.y;
		int width = layoutParams.width;
		int height = layoutParams.height;
		int width2 = layoutParams.width;
		int height2 = layoutParams.height;
		Rect visibleRect = new Rect();
		back.getLocalVisibleRect(visibleRect);
		if (forward)
		{
		  // Each scale factor is the target size over the current size: a 180-wide cover with a
		  // 720 target gives 4.0. The four-argument constructor scales about the view's top-left
		  // corner.
		  ScaleAnimation frontScale = new ScaleAnimation(1.0F,targetWidth / width, 1.0F, targetHeight/ height);
		  RotateYAnimation rotation = new RotateYAnimation(0.0F,-180.0F,targetHeight / 2.0F,true);
		  // Moving by -x,-y carries the view from its laid-out offset to the parent's origin, so
		  // the enlarged view lines up with the target area.
		  PositionAnimation translation = new PositionAnimation(0.0F, -x,0.0F, -y);
		  this.frontAnim = new AnimationSet(true);
		  frontAnim.addAnimation(rotation);
		  frontAnim.addAnimation(frontScale);
		  frontAnim.addAnimation(translation);
		  frontAnim.setDuration(durationMs);
		  frontAnim.setFillAfter(true);
		  
		  ScaleAnimation backScale = new ScaleAnimation(1.0F,targetWidth / width2,1.0F, targetHeight / height2);
		  this.backAnim = new AnimationSet(true);
		  backAnim.addAnimation(backScale);
		  backAnim.addAnimation(translation);
		  backAnim.setDuration(durationMs);
		  backAnim.setFillAfter(true);
		}
		else 
		{
			// Every value here is swapped: the views start at the target size, turned -180 degrees
			// and shifted to the origin, then return to their layout.
			ScaleAnimation frontScale = new ScaleAnimation(targetWidth / width, 1.0F, targetHeight / height, 1.0F); 
			RotateYAnimation rotation = new RotateYAnimation(-180.0F,0.0F,targetHeight / 2.0F,false);
			PositionAnimation translation = new PositionAnimation(-x, 0.0F, -y, 0.0F);
			this.frontAnim = new AnimationSet(true);
			frontAnim.addAnimation(rotation);
			frontAnim.addAnimation(frontScale);
			frontAnim.addAnimation(translation);
			frontAnim.setDuration(durationMs);
			frontAnim.setFillAfter(true);
			
			ScaleAnimation backScale = new ScaleAnimation(targetWidth / width2, 1.0F, targetHeight / height2, 1.0F);
			this.backAnim = new AnimationSet(true);
			backAnim.addAnimation(backScale);
			backAnim.addAnimation(translation);
			backAnim.setDuration(durationMs);
			backAnim.setFillAfter(true);
		}
	}
	
	@Override
	public final void setListener(FlipListener listener)
	  {
	    this.listener = listener;
	  }
	
	  @Override
	  public final void start()
	  {
	    this.frontAnim.setAnimationListener(new FlipAnimationListener(this));
	    this.frontView.startAnimation(frontAnim);
	    this.backView.startAnimation(backAnim);
	  }
}
