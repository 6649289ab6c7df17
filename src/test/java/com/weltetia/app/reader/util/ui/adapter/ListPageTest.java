/*
 * Builds a ListPage on a HostActivity that has only been created and hangs it in a detached
 * FrameLayout. Rows renders every item as a TextView, and SourcePage replaces queryItems with a
 * fixed list. Loads run on a background thread and post their results to the main looper. That is
 * why each test calls finishLoad before reading getItems() or the adapter count.
 */
package com.weltetia.app.reader.util.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetia.app.reader.AppStateCleaner;
import com.weltetia.app.reader.activity.ListItemRenderer;
import com.weltetia.app.reader.adapter.ValueHolder;
import com.weltetia.app.reader.util.MyActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The list page's rules: reload(true) loads the items, and a load whose result is the page's own
 * list keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class ListPageTest {

	/** A plain host screen for the page. */
	public static class HostActivity extends MyActivity {
	}

	/** The screen a row click opens. */
	public static class TargetActivity extends Activity {
	}

	/** Rows are TextViews tagged with a ValueHolder that holds the row's item. */
	static final class Rows implements ListItemRenderer {
		@Override
		public void bindListView(ListView listView) {
		}

		@Override
		public void bindItemView(int position, View view, ViewGroup parent, Object item) {
			((ValueHolder) view.getTag()).value = item;
			((TextView) view).setText(String.valueOf(item));
		}

		@Override
		public View createItemView(int position, View view, ViewGroup parent, Context context,
				ArrayList items) {
			// Ignores view and items and always builds a fresh row with an empty ValueHolder tag.
			TextView row = new TextView(context);
			row.setTag(new ValueHolder());
			return row;
		}

		@Override
		public boolean hasMore() {
			return false;
		}
	}

	/** A page that reads its items from a fixed source. */
	static final class SourcePage extends ListPage {
		final ArrayList source;

		SourcePage(Activity activity, ViewGroup parent, ArrayList source) {
			super(activity, parent, new Rows(), TargetActivity.class);
			this.source = source;
		}

		@Override
		protected ArrayList queryItems(Bundle args) {
			// Ignores args and returns the same list object on every load.
			return source;
		}
	}

	private MyActivity activity;
	private FrameLayout parent;

	@Before
	public void setUp() {
		AppStateCleaner.resetting = true;
		// Only create() runs, so the activity is never started or resumed during these tests.
		activity = Robolectric.buildActivity(HostActivity.class).create().get();
		parent = new FrameLayout(activity);
	}

	@After
	public void tearDown() {
		AppStateCleaner.resetting = false;
	}

	/** Waits for the page's load thread, then runs what it posted to the main thread. */
	private static void finishLoad(ListPage page) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		// Stops waiting after 5 seconds and idles the looper anyway, so a load that never ends
		// fails on the assertions and does not hang the test.
		while (page.loading && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void reloadLoadsTheItems() throws Exception {
		SourcePage page = new SourcePage(activity, parent, new ArrayList(Arrays.asList("a", "b", "c")));
		// reload(true) starts the background load that calls queryItems, and its three items reach
		// both getItems() and the adapter.
		page.reload(true);
		finishLoad(page);
		assertEquals(Arrays.asList("a", "b", "c"), page.getItems());
		assertEquals(3, page.getAdapter().getCount());
	}

	@Test
	public void reloadingTheOwnListKeepsIt() throws Exception {
		ArrayList items = new ArrayList(Arrays.asList("x", "y"));
		// The list handed in is both the page's items and what a load returns. The check is that
		// "x" and "y" survive a load that replaces the items with themselves.
		ListPage page = new ListPage(activity, parent, new Rows(), TargetActivity.class, items);
		page.loadItems();
		finishLoad(page);
		assertEquals(Arrays.asList("x", "y"), page.getItems());
	}
}
