/*
 * Wraps a drawable and draws it shifted by one of two 400 ms vertical translate animations:
 * showAnim moves it down by its intrinsic height plus 10, and hideAnim moves it up by the same
 * amount. slide picks and restarts one of them, and draw applies its transformation at the current
 * animation time. isFinished clears the animation once it ends, so later draws are not shifted.
 */
package com.weltetia.app.reader.localreading;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

/** 可滑动动画可绘制对象 */
public final class SlideAnimDrawable extends DrawableWrapper{
	private Animation showAnim, hideAnim;//显示时滑动动画、隐藏时滑动动画
	private Animation currentAnim;//当前动画
	private Transformation transformation = new Transformation();//变换
	private long duration = 400L;//动画执行时长

	/** 初始化对象 */
	public SlideAnimDrawable(Drawable src){
		super(src);

		int src_height = drawable.getIntrinsicHeight();

		// For a drawable 40 px tall, the show animation ends 50 px lower.
		showAnim = new TranslateAnimation(0, 0, 0, src_height + 10);
		showAnim.setDuration(duration);
		showAnim.initialize(10, 10, 10, 10);
		
		hideAnim = new TranslateAnimation(0, 0, 0, -src_height - 10);
		hideAnim.setDuration(duration);
		hideAnim.initialize(10, 10, 10, 10);
	}

	// 函数: draw
	// 功能: 绘制视图
	@Override
	public final void draw(Canvas canvas){
		Drawable drawable = this.drawable;
		if(drawable != null){
			// Saving and restoring keeps the translation out of the caller's canvas.
			int saveCount = canvas.save();
			
			if(currentAnim!=null){
				currentAnim.getTransformation(AnimationUtils.currentAnimationTimeMillis(),
						transformation);
				canvas.concat(transformation.getMatrix());//合并画布中的矩阵
			}

			drawable.draw(canvas);
			canvas.restoreToCount(saveCount);//从堆栈回复之前的状态
		}
	}

	/** 滑动
	 * @param show 	为真则为显示滑动显，为假则为隐藏滑动 */
	public final void slide(boolean show){
		if(show)currentAnim = showAnim;
		else currentAnim = hideAnim;
		
		currentAnim.reset();
		currentAnim.start();
	}
	
	/** 是否滑动完成 */
	public final boolean isFinished(){
		boolean isFinished = currentAnim==null||currentAnim.hasEnded();
		if(isFinished)stopAnim();
		return isFinished;
	}
	
	/** 停止动画 */
	public final void stopAnim(){
		if(currentAnim!=null){
			currentAnim = null;
		}
	}
}
