/*
 * Runs store screens under MyApplication against StoreServer. setUp starts the server, merges its
 * host settings into ConfigUtil and sets AppStateCleaner.resetting, and tearDown clears the flag
 * and stops the server. Some tests launch the whole app with AppStart, others build one screen
 * with Robolectric.buildActivity and an intent. Book names from stubs/host/data/store.json are
 * matched against every TextView under the home content to prove that server data reached the
 * screen. The category test counts StoreServer's categoryList calls to tell a real reload from
 * cached rows.
 */
package com.weltetia.app.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import com.weltetia.app.reader.AppStateCleaner;
import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.hostsettings.ConfigUtil;
import com.weltetia.app.reader.model.BookInfo3;
import com.weltetia.app.reader.model.BookListInfo;

import stubs.start.AppStart;
import stubs.store.StoreServer;

/**
 * The store screens against the store stand-in: the shelf's store button opens the store with its
 * home tab filled, and a book list, the category levels and the book detail page are filled from
 * its answers; Back from a category and the menu's 刷新 reload the category tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class StoreScreensTest {

	@Before
	public void setUp() {
		StoreServer.start();
		// putAll lays StoreServer's host settings over the settings already present, so the
		// screens' requests go to StoreServer.
		ConfigUtil.hostProperties.putAll(StoreServer.hostSettings());
		// Screens other than LunchActivity only set themselves up once the app has started.
		AppStateCleaner.resetting = true;
	}

	@After
	public void tearDown() {
		AppStateCleaner.resetting = false;
		StoreServer.stop();
	}

	/** The texts of all TextViews under a view. */
	private static void texts(View v, java.util.Set<String> out) {
		// Recurses into every nested ViewGroup; the set drops repeated texts.
		if (v instanceof TextView)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}

	/** The names of the books of the stand-in's data. */
	private static java.util.Set<String> storeBookNames() throws Exception {
		JSONArray books = new JSONObject(new String(java.nio.file.Files.readAllBytes(
				java.nio.file.Paths.get("stubs/host/data/store.json")), "UTF-8")).getJSONArray("books");
		java.util.Set<String> names = new java.util.HashSet<String>();
		for (int i = 0; i < books.length(); i++)
			names.add(books.getJSONObject(i).getString("bookName"));
		return names;
	}

	/** True when some TextView under the view shows one of the book names. */
	private static boolean showsStoreBook(View root, java.util.Set<String> names) {
		java.util.Set<String> shown = new java.util.HashSet<String>();
		texts(root, shown);
		// True as soon as one shown text equals a book name exactly; a text that only contains a
		// name does not count.
		return !Collections.disjoint(shown, names);
	}

	@Test
	public void shelfStoreButtonOpensTheStoreWithItsHomeTabFilled() throws Exception {
		stubs.start.AppStart app = stubs.start.AppStart.launch();
		app.agreeToNotice();
		app.follow(3);
		assertEquals(JDMyLocalResActivity.class, app.last().getClass());
		app.last().findViewById(R.id.right_layout).performClick();
		app.follow(3);
		// The message is the intent's error extra, so a failed start shows its reason;
		// String.valueOf turns a missing extra into "null" instead of throwing.
		assertEquals(String.valueOf(app.last().getIntent().getStringExtra("error")), MainActivity.class, app.last().getClass());
		final java.util.Set<String> books = storeBookNames();
		final View content = app.last().findViewById(R.id.contentLayout);
		assertTrue(StoreJobsTest.await(() -> showsStoreBook(content, books)));
	}

	@Test
	public void bargainListShowsBooksUnderFiveYuan() throws Exception {
		// The extras key = 3 and key1 = 特价专区 are all the screen receives. The title view must show
		// key1, and every book listed must cost at most 5.
		Intent intent = new Intent().putExtra("key", 3).putExtra("key1", "特价专区");
		ActivityController<CommonBookListActivity> c = Robolectric.buildActivity(CommonBookListActivity.class, intent).setup();
		final CommonBookListActivity a = c.get();
		assertTrue(AppStart.await(() -> a.listController != null && a.listController.getItems().size() > 0));
		ArrayList items = a.listController.getItems();
		for (Object o : items)
			assertTrue(((BookInfo3) o).price <= 5);
		assertEquals("特价专区", ((TextView) a.findViewById(R.id.titleText)).getText().toString());
	}

	@Test
	public void backFromACategoryAndTheMenusRefreshReloadTheCategoryTab() throws Exception {
		AppStart app = StoreJobsTest.store();
		final Activity store = app.last();
		((ViewGroup) store.findViewById(R.id.item_tab_5_item)).getChildAt(3).performClick();
		app.follow(2);
		final ListView list = StoreJobsTest.find(store.findViewById(R.id.contentLayout), ListView.class);
		// the list's first row is 文学 (its last row is the loading footer)
		java.util.function.BooleanSupplier literature = () -> list.getAdapter() != null && list.getAdapter().getCount() > 1
				&& "文学".equals(((BookListInfo) list.getAdapter().getItem(0)).name);
		assertTrue(StoreJobsTest.await(literature));
		StoreJobsTest.tapRow(store, list, 0);
		app.follow(3);
		assertEquals(CT2LevelActivity.class, app.last().getClass());
		assertEquals("文学", ((TextView) app.last().findViewById(R.id.titleText)).getText().toString());
		// the category lists the store stand-in has been asked for
		java.util.function.IntSupplier lists = () -> Collections.frequency(StoreServer.calls(), "categoryList");
		// The count is taken before Back. Returning to the tab must ask StoreServer for another
		// categoryList, so the tab reloads rather than only redrawing old rows.
		final int before = lists.getAsInt();
		app.last().onBackPressed();
		app.follow(2);
		assertEquals(store, app.last());
		assertTrue(StoreJobsTest.await(() -> lists.getAsInt() > before));
		assertTrue(StoreJobsTest.await(literature));
		// The menu key goes straight to onKeyDown, and the popup it opens is read back from the
		// application's shadow as the latest PopupWindow.
		store.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		assertEquals("更多", ((TextView) menu.getContentView().findViewById(R.id.menu1)).getText().toString());
		assertEquals("刷新", ((TextView) menu.getContentView().findViewById(R.id.menu2)).getText().toString());
		final int shown = lists.getAsInt();
		menu.getContentView().findViewById(R.id.menu2).performClick();
		// Tapping 刷新 must also raise the categoryList count, and the 文学 row must come back
		// afterwards.
		assertTrue(StoreJobsTest.await(() -> lists.getAsInt() > shown));
		assertTrue(StoreJobsTest.await(literature));
		store.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		menu.getContentView().findViewById(R.id.menu1).performClick();
		app.follow(2);
		assertEquals(MoreActivity.class, app.last().getClass());
	}

	@Test
	public void bookDetailIsShownAndKeptAsTheBook() throws Exception {
		// The book reaches the screen through IntentExtrasCache under a generated key rather than
		// in the intent. Only its id and type are set, so the name shown and the author must come
		// from the screen's own request.
		BookInfo3 row = new BookInfo3();
		row.bookId = 10001;
		row.bookType = 1;
		String key = IntentExtrasCache.generateKey();
		IntentExtrasCache.putObject(key, row);
		final BookInforActivity a = Robolectric.buildActivity(BookInforActivity.class,
				new Intent().putExtra("key", key)).setup().get();
		assertTrue(AppStart.await(() -> a.book != null));
		assertEquals(10001L, a.book.bookId);
		assertEquals("山居笔记", a.bookNameView.getText().toString());
		assertNotNull(a.book.author);
	}
}
