package com.weltetia.app.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.login.LoginHelpActivity;
import com.weltetia.app.reader.login.LoginSession;
import com.weltetia.app.reader.login.RegisterActivity;
import com.weltetia.app.reader.model.BookInfo3;
import com.weltetia.app.reader.model.Chapter;
import com.weltetia.app.reader.util.ui.view.MyGallery;

import stubs.start.AppStart;

/**
 * Store jobs from the shelf's 书城 button against the store stand-in: the free section's countdown
 * and its full list, search by button and by Enter, a special column's book, a try-read chapter,
 * the agreement page and the account screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

	/** The app from its start, on the shelf. */
	static AppStart shelf() throws Exception {
		AppStart app = AppStart.launch();
		LoginSession.setLoginState(0);
		app.agreeToNotice();
		app.follow(3);
		return app;
	}

	/** The store, opened with the shelf's 书城 button. */
	static AppStart store() throws Exception {
		AppStart app = shelf();
		app.last().findViewById(R.id.right_layout).performClick();
		app.follow(3);
		assertEquals(MainActivity.class, app.last().getClass());
		return app;
	}

	/** Measures and lays out the screen, as drawing it does (lists make their rows then). */
	static void layout(Activity a) {
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 4000);
	}

	/** The first view of the type under root, or null. */
	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root))
			return type.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Taps the row at the adapter position, as a finger would. */
	static void tapRow(Activity a, AdapterView list, int position) {
		layout(a);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** Waits up to 30 s for the condition (requests run on threads; a busy machine is slow). */
	static boolean await(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 3; i++)
			if (AppStart.await(done))
				return true;
		return false;
	}

	private static int count(List<String> shown, String screen) {
		return Collections.frequency(shown, screen);
	}

	/** The text of a page of the store stand-in. */
	static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void freeSectionCountdownTicks() throws Exception {
		AppStart app = store();
		TextView time = (TextView) app.last().findViewById(R.id.tv_time);
		assertTrue(await(() -> time.getText().toString().startsWith("剩余:")));
		String first = time.getText().toString();
		app.follow(2);
		assertNotEquals(first, time.getText().toString());
	}

	@Test
	public void freeSectionMoreListsTheFreeBooksItShows() throws Exception {
		AppStart app = store();
		View section = (View) app.last().findViewById(R.id.tv_time).getParent().getParent();
		List<String> shown = new ArrayList<String>();
		GridView grid = find(section, GridView.class);
		assertTrue(await(() -> grid.getAdapter().getCount() > 0));
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (grid.getAdapter().getItem(i) != null)
				shown.add(((BookInfo3) grid.getAdapter().getItem(i)).title);
		assertTrue(AppStart.text(section), shown.size() > 0);
		// the covers show at the size the store serves them (120 wide), not sampled down
		layout(app.last());
		assertTrue(await(() -> {
			for (int i = 0; i < grid.getChildCount(); i++) {
				ImageView cover = (ImageView) grid.getChildAt(i).findViewById(R.id.imageViewBookPic);
				if (cover != null && cover.getDrawable() instanceof BitmapDrawable
						&& ((BitmapDrawable) cover.getDrawable()).getBitmap() != null
						&& ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 120)
					return true;
			}
			return false;
		}));
		app.last().findViewById(R.id.tv_more).performClick();
		app.follow(3);
		CommonBookListActivity more = (CommonBookListActivity) app.last();
		assertTrue(await(() -> more.listController != null && more.listController.getItems().size() > 0));
		assertEquals("限时免费", ((TextView) more.findViewById(R.id.titleText)).getText().toString());
		List<String> listed = new ArrayList<String>();
		for (Object o : more.listController.getItems()) {
			assertEquals(0, ((BookInfo3) o).price, 0);
			listed.add(((BookInfo3) o).title);
		}
		assertTrue(listed + " / " + shown, listed.containsAll(shown));
	}

	/** The search field of the store's search tab. */
	private static EditText searchField(AppStart app) {
		((ViewGroup) app.last().findViewById(R.id.item_tab_5_item)).getChildAt(4).performClick();
		app.follow(2);
		return (EditText) app.last().findViewById(R.id.edittext_serach);
	}

	/** Types the word in the search tab and taps 搜索. */
	private static void search(AppStart app, String word) {
		searchField(app).setText(word);
		app.last().findViewById(R.id.search_btn).performClick();
		app.follow(2);
	}

	@Test
	public void searchButtonOpensOneResultScreen() throws Exception {
		AppStart app = store();
		// an empty word only warns
		search(app, "");
		assertEquals(0, count(app.shown, "SearchResultActivity"));
		search(app, "山居");
		assertEquals(1, count(app.shown, "SearchResultActivity"));
		assertEquals("山居", app.last().getIntent().getStringExtra("searchWord"));
	}

	@Test
	public void enterInSearchFieldOpensOneResultScreen() throws Exception {
		AppStart app = store();
		EditText field = searchField(app);
		field.setText("侠客");
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		app.follow(2);
		assertEquals(1, count(app.shown, "SearchResultActivity"));
		assertEquals("侠客", app.last().getIntent().getStringExtra("searchWord"));
	}

	@Test
	public void enterInHomeSearchFieldOpensOneResultScreen() throws Exception {
		AppStart app = store();
		EditText field = (EditText) app.last().findViewById(R.id.contentLayout).findViewById(R.id.edittext_serach);
		field.setText("侠客");
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		app.follow(2);
		assertEquals(1, count(app.shown, "SearchResultActivity"));
	}

	@Test
	public void specialColumnBookOpensItsDetail() throws Exception {
		AppStart app = store();
		MyGallery banners = find(app.last().findViewById(R.id.contentLayout), MyGallery.class);
		assertTrue(await(() -> banners.getAdapter() != null && banners.getAdapter().getCount() > 3));
		// the first home banner is the special column 科幻专题
		tapRow(app.last(), banners, 0);
		app.follow(3);
		JDSpecialColumnActivity column = (JDSpecialColumnActivity) app.last();
		GridView grid = find(column.getWindow().getDecorView(), GridView.class);
		// the grid's first cells are the header row's
		assertTrue(await(() -> grid.getCount() > grid.getNumColumns()));
		layout(column);
		int first = 0;
		while (grid.getItemAtPosition(first) == null)
			first++;
		assertTrue(first > 0);
		BookInfo3 book = (BookInfo3) grid.getAdapter().getItem(first);
		tapRow(column, grid, first);
		app.follow(3);
		BookInforActivity detail = (BookInforActivity) app.last();
		assertTrue(await(() -> detail.book != null));
		assertEquals(book.bookId, detail.book.bookId);
	}

	@Test
	public void tryReadChapterOpensItsText() throws Exception {
		AppStart app = store();
		search(app, "山居笔记");
		AdapterView results = find(app.last().getWindow().getDecorView(), android.widget.ListView.class);
		assertTrue(await(() -> results.getCount() > 0 && results.getItemAtPosition(0) instanceof BookInfo3));
		tapRow(app.last(), results, 0);
		app.follow(3);
		assertEquals(app.shown.toString(), BookInforActivity.class, app.last().getClass());
		View tryRead = app.last().findViewById(R.id.button_tryRead);
		// the button takes taps once the detail has come
		assertTrue(await(() -> tryRead.getVisibility() == View.VISIBLE && tryRead.hasOnClickListeners()));
		tryRead.performClick();
		app.follow(3);
		Activity chapters = app.last();
		assertEquals(TryReadBookTittleActivity.class, chapters.getClass());
		AdapterView titles = find(chapters.getWindow().getDecorView(), android.widget.ListView.class);
		assertTrue(await(() -> titles.getCount() > 0 && titles.getItemAtPosition(0) instanceof Chapter));
		// the locked 第二章 shows its message, and the chapter list stays
		tapRow(chapters, titles, 1);
		app.follow(1);
		assertEquals("该章节暂不提供试读", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(chapters, app.last());
		tapRow(chapters, titles, 0);
		app.follow(3);
		Activity chapter = app.last();
		assertEquals(TryReadBookDetailActivity.class, chapter.getClass());
		WebView page = find(chapter.getWindow().getDecorView(), WebView.class);
		assertTrue(await(() -> shadowOf(page).getLastLoadedUrl() != null));
		String url = shadowOf(page).getLastLoadedUrl();
		assertTrue(url, url.endsWith(".html"));
		String text = new String(Files.readAllBytes(Paths.get(url.replace("file://", ""))), StandardCharsets.UTF_8);
		assertTrue(text, text.contains("《山居笔记》是林远的作品"));
	}

	@Test
	public void agreementPageShowsItsText() throws Exception {
		AppStart app = shelf();
		app.last().findViewById(R.id.goto_myjd).performClick();
		app.follow(2);
		app.last().findViewById(R.id.register_link).performClick();
		app.follow(2);
		assertEquals(RegisterActivity.class, app.last().getClass());
		app.last().findViewById(R.id.register_protocol).performClick();
		app.follow(2);
		Activity agreement = app.last();
		assertEquals(LoginHelpActivity.class, agreement.getClass());
		assertEquals(agreement.getString(R.string.show_agreement_title),
				((TextView) agreement.findViewById(R.id.titleText)).getText().toString());
		String page = fetch(shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());
		String text = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/host/data/store.json")),
				StandardCharsets.UTF_8)).getString("agreement");
		assertTrue(page, page.contains(text.split("\n")[2]));
	}

	@Test
	public void shelfOpensTheAccountScreen() throws Exception {
		AppStart app = shelf();
		app.last().findViewById(R.id.goto_myjd).performClick();
		app.follow(2);
		assertTrue(app.shown.toString(), app.shown.contains("JDMyAccountActivity"));
	}
}
