/*
 * Scatters a list of keyword strings as clickable TextViews over a FrameLayout, animating the
 * previous set out and the new set in. Callers fill the list with addKeyword and then call show.
 * show starts exit animations on the current children and sets needsLayout. layoutKeywords then
 * builds one TextView per keyword at a random slot, and placeViews pulls each toward the vertical
 * center before adding it with its entry animation. If the view has no size yet, the pending
 * layout runs from onGlobalLayout once a new size is known.
 */
package com.weltetia.app.reader.util.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

import java.util.LinkedList;
import java.util.Random;
import java.util.Vector;

public class KeywordsFlow extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {
	public static float textSize;
	public static float smallTextSize;
	private static AlphaAnimation fadeInAnimation;
	private static AlphaAnimation fadeOutAnimation;
	private static ScaleAnimation shrinkAnimation;
	private static ScaleAnimation enlargeAnimation;
	private static ScaleAnimation scaleInAnimation;
	private static ScaleAnimation scaleOutAnimation;
	private static Interpolator interpolator;
	/**
	 * 图形特征参数，包括左右位置，上下位置；宽度；垂直偏移
	 */
	private static final int L = 0;
	/**
	 * Indexes into the int[4] stored as each keyword view's tag: left margin, top margin, text
	 * width and distance of the top from the vertical center.
	 */
	private static final int T = 1;
	private static final int W = 2;
	private static final int O = 3;
	
	private static final int ANIMATION_IN = 1;

	private int[] textColors = { R.color.font_black,
			R.color.font_blue,
			R.color.font_blue_hints,
			R.color.font_blue_night,
			R.color.font_dark_red,
			R.color.font_gray,
			R.color.font_orangered,
			R.color.font_red,
			R.color.font_red_categroy,
			R.color.font_red_hints,
			R.color.font_red_pink,
			R.color.font_red_price,
			R.color.font_white,
			R.color.font_yellow,
			R.color.font_dg,
			R.color.font_gr,
			R.color.font_ly,
			R.color.font_cy,
			R.color.font_pi,
			R.color.font_ma,
 };
	private int[] TextColorsList={
            Color.parseColor("#33bad7"),
            Color.parseColor("#504c46"),
            Color.parseColor("#9fc43c"),
            Color.parseColor("#f05747")};

	static {
		textSize = 18;
		smallTextSize = 12;
	}

	private Random random;
	private Vector keywords;
	/**
	 * show sets this and layoutKeywords clears it, so a layout happens at most once per show call.
	 */
	private boolean needsLayout;
	private int viewWidth;
	private int viewHeight;
	private long lastLayoutTime;
	private long animationDuration;
	private OnClickListener onKeywordClickListener;
	/**
	 * Both stay 0 until show gets mode 1 or 2; for type 0, createAnimation adds no animation to
	 * the set.
	 */
	private int enterAnimationType;
	private int exitAnimationType;

	public KeywordsFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}
	
	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public KeywordsFlow(Context context) {
		super(context);
		this.init();
	}
	
	private void init() {
		lastLayoutTime = 0L;
		animationDuration = 800L;
		random = new Random();
		keywords = new Vector();
		getViewTreeObserver().addOnGlobalLayoutListener(this);
		interpolator = AnimationUtils.loadInterpolator(getContext(), android.R.anim.decelerate_interpolator);
		fadeInAnimation = new AlphaAnimation(0, 1);
		fadeOutAnimation = new AlphaAnimation(1, 0);
		shrinkAnimation = new ScaleAnimation(2, 1, 2, 1);
		enlargeAnimation = new ScaleAnimation(1, 2, 1, 2);
		scaleInAnimation = new ScaleAnimation(0, 1, 0, 1);
		scaleOutAnimation = new ScaleAnimation(1, 0, 1, 0);
	}

	public final void resetAnimationDuration() {
		animationDuration = 800L;
	}

	public final boolean addKeyword(String var) {
		return keywords.add(var);
	}

	public final boolean show(int mode) {
		// A call within animationDuration of the last layout returns false and changes nothing;
		// with 800 ms, a call 500 ms after the last layout is dropped.
		if (System.currentTimeMillis() - lastLayoutTime > animationDuration) {
			needsLayout = true;
			// Mode 1 enters by shrinking from double size and exits by shrinking into the center;
			// mode 2 grows out of the center and exits by growing outward. Any other mode keeps
			// the previous types.
			if (mode == 1) {
				enterAnimationType = 1;
				exitAnimationType = 4;
				
			} else if (mode == 2) {
				enterAnimationType = 3;
				exitAnimationType = 2;
			}

			int childCount = this.getChildCount();

			// Walks backward because removeView shifts later children down; every child is cast to
			// TextView.
			for (int child = childCount - 1; child >= 0; --child) {
				TextView keyword = (TextView) this.getChildAt(child);
				if (keyword.getVisibility() == View.GONE) {
					this.removeView(keyword);
				} else {
					FrameLayout.LayoutParams childParams = (FrameLayout.LayoutParams) keyword.getLayoutParams();
					int[] keywordParams = new int[]{childParams.leftMargin, childParams.topMargin, keyword.getWidth()};
					// Visible views are not removed here; they get the exit animation and a
					// KeywordAnimationListener.
					AnimationSet animationSet = createAnimation(keywordParams, viewWidth >> 1, viewHeight >> 1, exitAnimationType);
					keyword.startAnimation(animationSet);
					animationSet.setAnimationListener(new KeywordAnimationListener(this, keyword));
				}
			}

			// The result is false when the size is still unknown or the list is empty; the layout
			// then waits for onGlobalLayout.
			return this.layoutKeywords();
		} else {
			return false;
		}
	}

	private boolean layoutKeywords() {
		if (viewWidth > 0 && viewHeight > 0 && keywords != null && keywords.size() > 0 && needsLayout) {
			needsLayout = false;
			lastLayoutTime = System.currentTimeMillis();
			int centerX = viewWidth >> 1;
			int centerY = viewHeight >> 1;
			int keywordCount = keywords.size();
			// The view is cut into keywordCount columns and rows: 600x400 with 4 keywords gives
			// lefts 0, 150, 300, 450 and tops 25, 125, 225, 325.
			int areaWidth = viewWidth / keywordCount;
			int areaHeight = viewHeight / keywordCount;
			LinkedList posL = new LinkedList();
			LinkedList posT = new LinkedList();

			int i;
			for (i = 0; i < keywordCount; ++i) {
				posL.add(i * areaWidth);
				posT.add(i * areaHeight + (areaHeight >> 2));
			}

			LinkedList o1 = new LinkedList();
			LinkedList o2 = new LinkedList();

			for (i = 0; i < keywordCount; ++i) {
				String keyword = (String) keywords.get(i);
				random.nextInt(65535);
				Random randomR = this.random;
				int[] keywordParams = new int[4];
				// Each slot is removed once taken, so no two keywords share a left or a top.
				keywordParams[L] = (Integer) posL.remove(randomR.nextInt(posL.size()));
				keywordParams[T] = (Integer) posT.remove(randomR.nextInt(posT.size()));
				float size = textSize;
				TextView keywordTxt = new TextView(getContext());
				keywordTxt.setOnClickListener(onKeywordClickListener);
				keywordTxt.setText(keyword);
				keywordTxt.setBackgroundResource(R.drawable.bg_search_keyword);

				int _Random = this.random.nextInt(TextColorsList.length);
				keywordTxt.setTextColor(TextColorsList[_Random]);
                keywordTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
				keywordTxt.setGravity(Gravity.CENTER);
				int padding = getResources().getDimensionPixelSize(R.dimen.wSize10);
				keywordTxt.setPadding(getResources().getDimensionPixelSize(R.dimen.wSize10),
						getResources().getDimensionPixelSize(R.dimen.hSize5),
						padding,
						getResources().getDimensionPixelSize(R.dimen.hSize5));

				float measureText = keywordTxt.getPaint().measureText(keyword);
				keywordParams[W] = (int) Math.ceil(measureText);
				// A keyword that would run into the last half column is pulled back: at width 600
				// with area 150, a text 120 wide at left 450 reaches 570, which exceeds 525, so
				// left becomes 330 plus up to 74.
				if (keywordParams[L] + keywordParams[W] > viewWidth - (areaWidth >> 1)) {
					keywordParams[L] = viewWidth - keywordParams[W] - areaWidth + this.random.nextInt(areaWidth >> 1);
				} else if (keywordParams[L] == 0) {
					// A keyword in the first column is pushed right to between a third and all of
					// an area width, for example 50 to 149 for an area of 150.
					keywordParams[L] = Math.max(this.random.nextInt(areaWidth), areaWidth / 3);
				}

				keywordParams[O] = Math.abs(keywordParams[T] - centerY);
				keywordTxt.setTag(keywordParams);
				if (keywordParams[T] > centerY) {
					o2.add(keywordTxt);
				} else {
					o1.add(keywordTxt);
				}
			}

			placeViews(o1, centerX, centerY, areaHeight);
			placeViews(o2, centerX, centerY, areaHeight);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Places one half of the keywords, nearest the center first, moving each toward the center
	 * unless an earlier keyword on the same side overlaps it horizontally. The parameter hides the
	 * keywords field.
	 */
	private void placeViews(LinkedList keywords, int centerX, int centerY, int areaHeight) {
		int keywordCount = keywords.size();
		sortByOffset(keywords, keywordCount);

		for (int i = 0; i < keywordCount; ++i) {
			TextView keyword = (TextView) keywords.get(i);
			int[] keywordParams = (int[]) keyword.getTag();
			int deltaY = keywordParams[T] - centerY;
			int minGap = Math.abs(deltaY);

			int currP2;
			// Scans the placed keywords from nearest in offset outward and stops at the first one
			// on the same side whose span overlaps, counting touching edges; a product of zero or
			// less means the other side or the center line.
			for (currP2 = i - 1; currP2 >= 0; --currP2) {
				TextView nearByKeyword = (TextView) keywords.get(currP2);
				int[] nearByPArams = (int[]) nearByKeyword.getTag();
				if ((nearByPArams[T] - centerY) * deltaY <= 0) {
					continue;
				}

				boolean intersection = false;
				int p1Start = keywordParams[L];
				int p1End = p1Start + keywordParams[W];
				int p2Start = nearByPArams[L];
				int p2End = p2Start + nearByPArams[W];
				if (p1Start >= p2Start && p1Start <= p2End) {
					intersection = true;
				} else if (p1End >= p2Start && p1End <= p2End) {
					intersection = true;
				} else if (p2Start >= p1Start && p2Start <= p1End) {
					intersection = true;
				} else if (p2End >= p1Start && p2End <= p1End) {
					intersection = true;
				}

				if (!intersection) {
					continue;
				}

				minGap = Math.abs(keywordParams[T] - nearByPArams[T]);
				break;
			}

			// Only a gap wider than one row moves the keyword, by a random amount from half the
			// excess to just below it: with area height 100, center 200 and a clear top of 325,
			// the excess is 25 and the top rises by 12 to 24. A keyword on the center line keeps a
			// gap of 0, so deltaY is never 0 here.
			if (minGap > areaHeight) {
				int p2 = minGap - areaHeight;
				currP2 = Math.max(random.nextInt(p2), p2 >> 1);
				int sign = deltaY / Math.abs(deltaY);
				keywordParams[T] -= currP2 * sign;
				keywordParams[O] = Math.abs(keywordParams[T] - centerY);
				sortByOffset(keywords, i + 1);
			}

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			layoutParams.leftMargin = keywordParams[L];
			layoutParams.topMargin = keywordParams[T];
			addView(keyword, layoutParams);
			AnimationSet animationSet = createAnimation(keywordParams, centerX, centerY, enterAnimationType);
			keyword.startAnimation(animationSet);
		}

	}

	/**
	 * Every set shares the decelerate interpolator and lasts animationDuration.
	 */
	private AnimationSet createAnimation(int[] keywordParams, int centerX, int centerY, int animationType) {
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setInterpolator(interpolator);

		if (animationType == ANIMATION_IN) {
			animationSet.addAnimation(fadeInAnimation);
			animationSet.addAnimation(shrinkAnimation);
			// The shift binds looser than the sums, so the slide starts at twice the offset of the
			// text's middle from the center: a left of 100, a width of 80 and a center of 300 give
			// -320.
			animationSet.addAnimation(
					new TranslateAnimation(keywordParams[L] + (keywordParams[W] >> 1) - centerX << 1, 0,
							keywordParams[T] - centerY << 1, 0));
		} else if (animationType == 2) {
			animationSet.addAnimation(fadeOutAnimation);
			animationSet.addAnimation(enlargeAnimation);
			animationSet.addAnimation(
					new TranslateAnimation(0, keywordParams[L] + (keywordParams[W] >> 1) - centerX << 1, 0,
							keywordParams[T] - centerY << 1));
		} else if (animationType == 4) {
			animationSet.addAnimation(fadeOutAnimation);
			animationSet.addAnimation(scaleOutAnimation);
			animationSet.addAnimation(new TranslateAnimation(0, -keywordParams[L] + centerX, 0, -keywordParams[T] + centerY));
		} else if (animationType == 3) {
			animationSet.addAnimation(fadeInAnimation);
			animationSet.addAnimation(scaleInAnimation);
			animationSet.addAnimation(new TranslateAnimation(-keywordParams[L] + centerX, 0, -keywordParams[T] + centerY, 0));
		}

		animationSet.setDuration(animationDuration);
		return animationSet;
	}

	private static void sortByOffset(LinkedList keywords, int endPosition) {
		for (int i = 0; i < endPosition; ++i) {
			for (int j = i + 1; j < endPosition; ++j) {
				if (((int[]) ((TextView) keywords.get(j)).getTag())[O] < ((int[]) ((TextView) keywords.get(i)).getTag())[O]) {
					TextView tempTextView = (TextView) keywords.get(i);
					keywords.set(i, (TextView) keywords.get(j));
					keywords.set(j, tempTextView);
				}
			}
		}

	}

	@Override
	public void onGlobalLayout() {
		int width = this.getWidth();
		int height = this.getHeight();
		// Only size changes matter, and layoutKeywords does nothing unless show left needsLayout
		// set.
		if (this.viewWidth != width || this.viewHeight != height) {
			this.viewWidth = width;
			this.viewHeight = height;
			this.layoutKeywords();
		}
	}

	public final void clearKeywords() {
		keywords.clear();
	}

	public final void setKeywordClickListener(OnClickListener listener) {
		// Only TextViews built after this call get the listener, since it is attached when each
		// view is created.
		onKeywordClickListener = listener;
	}
}
