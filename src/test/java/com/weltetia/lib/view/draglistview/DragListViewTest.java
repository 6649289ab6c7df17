/*
 * Fills a DragListView that is 480 px wide with five rows. One DragController serves as both the
 * list's drag controller and its touch listener, with dragDirection 1. dragRow presses 20 px from
 * the left at the row's vertical middle, moves in five equal steps 200 ms apart, and releases at
 * the last point. removed collects every position that RemoveListener reports.
 */
package com.weltetia.lib.view.draglistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The drag list's rule: a row dragged sideways beyond a third of its width is removed (the
 * RemoveListener hears its position); a shorter drag puts it back.
 */
@RunWith(RobolectricTestRunner.class)
public class DragListViewTest {

	private static final int WIDTH = 480;

	private DragListView list;
	private final List<Integer> removed = new ArrayList<Integer>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new DragListView(activity);
		DragController controller = new DragController(list);
		// With direction 1, only rightward drags (positive dx) remove a row, as the last test
		// checks.
		controller.dragDirection = 1;
		list.setDragController(controller);
		list.setOnTouchListener(controller);
		list.setRemoveListener(new RemoveListener() {
			@Override
			public void onHistoryRemove(int position) {
				removed.add(position);
			}
		});
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] {"a", "b", "c", "d", "e"}));
		list.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, WIDTH, 800);
	}

	/** Drags the row at position sideways by dx. */
	private void dragRow(int position, float dx) {
		// The child index equals the adapter position only because the list is at its top and has
		// not been scrolled.
		View row = list.getChildAt(position);
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
		float x = 20;
		for (int i = 1; i <= 5; i++) {
			// For dx = 240 the x values are 68, 116, 164, 212 and 260.
			x = 20 + dx * i / 5;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 200, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void rowDraggedOutIsRemoved() {
		assertTrue(list.getChildCount() >= 3);
		// A 240 px drag is more than a third of 480 (160 px), so row 2 is removed.
		dragRow(2, WIDTH / 2f);
		assertEquals(1, removed.size());
		assertEquals(2, (int) removed.get(0));
		assertEquals(0f, list.getChildAt(2).getTranslationX(), 0f);
	}

	@Test
	public void shortDragPutsTheRowBack() {
		// A 96 px drag is less than 160 px, so the row slides back to no offset and nothing is
		// removed.
		dragRow(1, WIDTH / 5f);
		assertEquals(0, removed.size());
		assertEquals(0f, list.getChildAt(1).getTranslationX(), 0f);
	}

	@Test
	public void dragAgainstTheDirectionRemovesNothing() {
		dragRow(1, -WIDTH / 2f);
		assertEquals(0, removed.size());
	}
}
