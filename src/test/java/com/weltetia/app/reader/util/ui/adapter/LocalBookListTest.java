/*
 * Saves three BookItem3 records through the registered DataProvider and opens
 * JDMyLocalResActivity. It then reads the activity's private listTab field by reflection to reach
 * its LocalBookList. spin() gives the shelf's background work time to finish, both after the
 * screen opens and after a sort is chosen. The sort is picked by handing SortOptionClickListener a
 * bare View with the dialog_item1 id, without showing any dialog.
 */
package com.weltetia.app.reader.util.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.weltetia.app.reader.AppStateCleaner;
import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.activity.JDMyLocalResActivity;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.data.db.DataProvider;
import com.weltetia.app.reader.model.BookItem3;

/**
 * The local shelf's rules: books are listed newest read first, and the sort menu re-sorts the
 * list (here by title, in Chinese collation order) without changing the list's mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class LocalBookListTest {

	@Before
	public void setUp() {
		AppStateCleaner.resetting = true;
		// The authority string is spelled out in full and has to match the one the app resolves,
		// or the saves and the shelf's queries miss the provider.
		Robolectric.setupContentProvider(DataProvider.class,
				"com.weltetia.app.reader.ch360shoujizhushou.d30009886.provider");
	}

	@After
	public void tearDown() {
		AppStateCleaner.resetting = false;
	}

	/** Runs the main looper for about three seconds, while the shelf's threads finish. */
	private static void spin() throws InterruptedException {
		for (int i = 0; i < 60; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
	}

	/**
	 * lastRead only orders the books: the larger the value, the more recently the book was read.
	 */
	private static void addBook(long id, String title, String author, long lastRead) {
		BookItem3 book = new BookItem3();
		book.bookId = id;
		book.title = title;
		book.author = author;
		book.lastReadTime = lastRead;
		book.status = BookItem3.STATE_OPENED;
		book.save();
	}

	private static List<String> titles(ArrayList items) {
		List<String> titles = new ArrayList<String>();
		for (Object item : items) {
			titles.add(((BookItem3) item).title);
		}
		return titles;
	}

	@Test
	public void sortMenuSortsTheShelfByTitle() throws Exception {
		// lastRead values 3, 1 and 2 put book 101 first, then 103, then 102. That gives 乙书, 丙书,
		// 甲书.
		addBook(101, "乙书", "丙", 3);
		addBook(102, "甲书", "乙", 1);
		addBook(103, "丙书", "甲", 2);
		JDMyLocalResActivity activity = Robolectric.buildActivity(JDMyLocalResActivity.class).setup().get();
		spin();
		Field field = JDMyLocalResActivity.class.getDeclaredField("listTab");
		field.setAccessible(true);
		LocalBookList shelf = (LocalBookList) field.get(activity);
		assertEquals(Arrays.asList("乙书", "丙书", "甲书"), titles(shelf.getItems()));

		View byTitle = new View(activity);
		byTitle.setId(R.id.dialog_item1);
		new SortOptionClickListener(shelf).onClick(byTitle);
		spin();

		// By title in Chinese collation the order is 丙书 (bǐng), 甲书 (jiǎ), 乙书 (yǐ).
		assertEquals(Arrays.asList("丙书", "甲书", "乙书"), titles(shelf.getItems()));
		assertEquals(0, shelf.mode);
	}
}
