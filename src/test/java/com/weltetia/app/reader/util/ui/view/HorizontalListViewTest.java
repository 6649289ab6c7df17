/*
 * Lays the list out at exactly 350 by 120 px with 20 items, each 100 px wide. It then reads which
 * adapter positions got child views from the tag on each child. Every test calls layout() after
 * changing the scroll through touch, setSelection or scrollOffset, so that the assertions see the
 * rebuilt children. firstShown() takes child 0 as the leftmost item shown.
 */
package com.weltetia.app.reader.util.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The horizontal list's rule: only the items in view have child views, and the scroll position
 * stays between the first item and the point where the last item meets the right edge.
 */
@RunWith(RobolectricTestRunner.class)
public class HorizontalListViewTest {

	private static final int WIDTH = 350;
	private static final int ITEM = 100;
	private static final int COUNT = 20;

	private HorizontalListView list;

	/** COUNT items, each ITEM pixels wide. */
	static final class Items extends BaseAdapter {
		@Override
		public int getCount() {
			return COUNT;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView when one is given, and sets its tag again so a recycled view
			// reports its new position.
			View view = convertView != null ? convertView : new View(parent.getContext());
			view.setLayoutParams(new ViewGroup.LayoutParams(ITEM, ViewGroup.LayoutParams.MATCH_PARENT));
			view.setTag(position);
			return view;
		}
	}

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new HorizontalListView(activity);
		list.setAdapter(new Items());
		layout();
	}

	private void layout() {
		list.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, WIDTH, 120);
	}

	private int firstShown() {
		return (Integer) list.getChildAt(0).getTag();
	}

	@Test
	public void onlyVisibleItemsHaveViews() {
		// Items 0 to 3 cover 0 to 400 px, and the fourth is cut off at 350, so four children
		// exist.
		assertEquals(4, list.getChildCount());
		assertEquals(0, firstShown());
		assertEquals(0, list.getChildAt(0).getLeft());
	}

	@Test
	public void dragScrollsTheItems() {
		long t = SystemClock.uptimeMillis();
		// Pressing at x 300 and moving to 250 and then to 50 adds up to 250 px to the left. Item 2
		// starts at 200 px, so it is drawn at -50, with items 3 to 5 filling the rest of the
		// width.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 60, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250, 60, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 60, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 60, 0));
		layout();
		// 250 px to the left: item 2 is cut in half at the left edge.
		assertEquals(2, firstShown());
		assertEquals(-50, list.getChildAt(0).getLeft());
		assertEquals(2, list.firstPosition);
	}

	@Test
	public void scrollStopsWhereTheLastItemMeetsTheRightEdge() {
		// The content is 2000 px wide, so the furthest scroll is 2000 - 350 = 1650. Item 16, at
		// 1600, then sits at -50, and item 19 ends exactly at 350.
		list.setSelection(COUNT - 1);
		layout();
		View last = list.getChildAt(list.getChildCount() - 1);
		assertEquals(COUNT - 1, (int) (Integer) last.getTag());
		assertEquals(WIDTH, last.getRight());
		assertEquals(16, firstShown());
		assertEquals(4, list.getChildCount());
	}

	@Test
	public void scrollStopsAtTheFirstItem() {
		// -500 lies before the first item. Layout clamps it to 0, and item 0 sits at the left
		// edge.
		list.scrollOffset = -500;
		list.requestLayout();
		layout();
		assertEquals(0, firstShown());
		assertEquals(0, list.getChildAt(0).getLeft());
	}
}
