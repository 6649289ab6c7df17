/*
 * Lets the content child of a ScrollView be dragged past either scroll end and springs it back on
 * release. Down records the finger's y. Move lets the normal scroll run and, when the scroll sits
 * at an end, shifts the child's layout with the finger, saving its resting bounds first. Up slides
 * the child back and clears the saved bounds.
 */
package com.weltetia.app.reader.util.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class ElasticScrollView extends ScrollView {

	    // 在滑动的时候暂时保存ScrollView中的第一个子元素的引用
	    private View contentView;

	    // 用于记录控件的初始位置，供回弹时使用
	    private Rect originalBounds = new Rect();

	    // 上一次手指所在的Y轴坐标
	    private float lastTouchY;


	    public ElasticScrollView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

	    /**
	     * 当加载完xml布局文件后回调，在这里寻找到子元素contentView的引用
	     */
		@Override
	    protected void onFinishInflate() {
	        // Without a child, contentView stays null and every touch goes straight to ScrollView.
	        if (getChildCount() > 0) {
	            contentView = getChildAt(0);
	        }
	    }

	    @Override
	    public boolean onTouchEvent(MotionEvent ev) {
	        if (contentView != null) {
	            switch (ev.getAction()) {

	            case MotionEvent.ACTION_DOWN:
	                lastTouchY = ev.getY();
	                break;

	            case MotionEvent.ACTION_MOVE:
	                // 获取当前手指所在的Y轴坐标
	                float currTouchY = ev.getY();

	                // Positive when the finger moves up: a lastTouchY of 300 and a current y of
	                // 280 give 20.
	                int deltaY = (int) (lastTouchY - currTouchY);
	                // The scroll runs first, so getScrollY below already includes this move.
	                boolean handled = super.onTouchEvent(ev);
	                // 更新为当前最新的Y轴坐标
	                lastTouchY = currTouchY;
	                // 拿到滑动的距离
	                int scrollDistance = getScrollY();
	                // 拿到ScrollView内容的总高度
	                int contentHeight = contentView.getMeasuredHeight();
	                // 拿到外层容器的实际所占高度
	                int contentLayoutHeight = getHeight();
	                // 拿到可以允许滑动的最大高度
	                int maxHeight = contentHeight - contentLayoutHeight;

	                // Scrolling stops at either end, so scrollY stays at 0 or maxHeight there. If
	                // the content is shorter than the view, maxHeight is negative and only 0 can
	                // match.
	                boolean isEdge = false;
	                // 当下拉不动或者上拉不动的时候，认为滑动到了边界，会有滞缓的回弹效果
	                if (scrollDistance == 0 || scrollDistance == maxHeight) {
	                    isEdge = true;
	                }

	                if (isEdge) {
	                    // An empty rect marks that nothing is saved, so only the first edge move
	                    // of a drag records the resting position.
	                    if (originalBounds.isEmpty()) {
	                        originalBounds.set(contentView.getLeft(),
	                                contentView.getTop(), contentView.getRight(),
	                                contentView.getBottom());
	                    }
	                    // At the top, a 10 px downward drag gives a deltaY of -10 and moves the
	                    // child 10 px down.
	                    contentView.layout(contentView.getLeft(),
	                            contentView.getTop() - deltaY, contentView
	                                    .getRight(), contentView
	                                    .getBottom() - deltaY);
	                }
	                // Returning here avoids the second super call at the end of the method.
	                return handled;

	            case MotionEvent.ACTION_UP:
	                boolean needAnimation = !originalBounds.isEmpty();
	                // 执行缓慢回弹的动画
	                if (needAnimation) {
	                    // Both values are tops read before the layout is reset; with a saved top
	                    // of 0 and a dragged top of 40, the child slides from 40 px down back into
	                    // place.
	                    TranslateAnimation anim = new TranslateAnimation(0, 0,
	                            contentView.getTop(), originalBounds.top);
	                    anim.setDuration(200);
	                    contentView.startAnimation(anim);
	                    contentView.layout(originalBounds.left, originalBounds.top,
	                            originalBounds.right, originalBounds.bottom);
	                    originalBounds.setEmpty();
	                }
	                break;
	            default:
	                break;
	            }
	            return super.onTouchEvent(ev);
	        } else {
	            return super.onTouchEvent(ev);
	        }
	    }
	}
