/*
 * Drives BookReadActivity with real touches and key events under Robolectric with native graphics,
 * and checks what the shadowed engine reports as the current page text. Most tests open 唐诗选读 from
 * the shelf through AppStart and then use tap and settle. The page loader draws pages on its own
 * worker thread, so settle mixes real sleeps with main-looper time until the view, the loader and
 * the worker queue are all quiet. Toolbar buttons, the outline panel's tabs and the panel's list
 * are reached through the same helpers. The last test builds its own text file and book record and
 * opens it through BookOpener.
 */
package com.weltetia.app.reader.localreading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.weltetia.app.reader.action.BookOpener;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.ui.view.JdBubbleFloatingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.shadows.ShadowGLSurfaceView;
import stubs.shadows.ShadowJpegKit;
import stubs.shadows.ShadowNativeJeb;
import stubs.start.AppStart;

/**
 * The reader of a text book: its first page laid out and drawn by the engine stand-in; turning,
 * seeking, bookmarks, a note and a theme on 唐诗选读 opened from the shelf.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { ShadowNativeJeb.class, ShadowJpegKit.class, ShadowGLSurfaceView.class })
public class BookReadActivityTest {

	/** Opens 唐诗选读 from the shelf as a tap does and waits until its pages are laid out. */
	static BookReadActivity openPoems(AppStart app) throws Exception {
		// The notice has to be agreed to before the shelf is reached; follow(3) then advances the
		// app to the shelf screen that app.last() returns.
		app.agreeToNotice();
		app.follow(3);
		AdapterView<?> shelf = (AdapterView<?>) app.last().findViewById(R.id.gridView);
		// Position 0 of the shelf grid is clicked as a tap would click it, and follow(3) then
		// carries the app into the reader.
		shelf.performItemClick(shelf.getChildAt(0), 0, 0);
		app.follow(3);
		BookReadActivity reader = (BookReadActivity) app.last();
		settle(app, reader);
		return reader;
	}

	/**
	 * Lets the page view's animations (on the real clock, a frame each 16 ms of the looper's) and
	 * the page worker finish.
	 */
	static void settle(AppStart app, BookReadActivity reader) throws Exception {
		// quiet for a quarter of a second: the worker's queue is empty while it runs its last message
		for (int i = 0, quiet = 0; i < 200 && quiet < 5; i++) {
			// Both clocks move: the real sleep lets the worker thread run, and idleFor advances
			// the looper by the same 50 ms so posted animation frames run.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// currentPage is the page now shown; the pages on either side of it are checked next.
			int page = reader.pageView.currentPage;
			// a turn needs the page it turns to drawn (the worker draws pages again after a bookmark)
			boolean drawn = reader.pageLoader.getPage(page + 1).pageBitmap != null
					&& (page == 1 || reader.pageLoader.getPage(page - 1).pageBitmap != null);
			// A round counts as quiet only after 10 rounds, when the neighbours are drawn, the
			// view is not busy and the worker queue is empty; any busy round resets the count. For
			// example, if rounds 10 to 14 are all quiet, quiet reaches 5 and the loop ends after
			// 750 ms. If quiet never reaches 5, the loop stops after 200 rounds, about 10 s, and
			// does not fail.
			quiet = i >= 10 && drawn && !reader.pageView.isBusy() && reader.pageLoader.workHandler.getLooper().getQueue().isIdle() ? quiet + 1 : 0;
		}
		// follow(0) runs while this thread holds the page loader's monitor, so any code that
		// synchronizes on the loader waits until it finishes.
		synchronized (reader.pageLoader) {
			app.follow(0);
		}
	}

	/** Shows the reader's toolbar with the menu key, as a user does, and taps the view. */
	static void tap(AppStart app, BookReadActivity reader, int id) throws Exception {
		// The menu key is sent only while the toolbar is hidden, so a toolbar already on screen
		// gets no second key press.
		if (reader.toolbarView.getVisibility() != View.VISIBLE)
			reader.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// the finger comes once the screen is still
		settle(app, reader);
		reader.findViewById(id).performClick();
		// The click's effects, such as a page turn or a panel opening, are settled before the
		// caller checks anything.
		settle(app, reader);
	}

	static int shownFrom(BookReadActivity reader) {
		// from is the start of the right page in the book, so 0 means the first page is shown.
		return reader.pageView.getRightPageInfo().progress.from;
	}

	@Test
	public void nextAndPreviousPage() throws Exception {
		AppStart app = AppStart.launch();
		BookReadActivity reader = openPoems(app);
		assertEquals(0, shownFrom(reader));

		tap(app, reader, R.id.book_nav_plus);
		// After a next-page tap the shown page starts later than 0, and the engine's current text
		// includes 知多少.
		assertTrue(shownFrom(reader) > 0);
		assertTrue(ShadowNativeJeb.currentPageText(), ShadowNativeJeb.currentPageText().contains("知多少"));

		tap(app, reader, R.id.book_nav_minus);
		// A previous-page tap returns to the very start, offset 0.
		assertEquals(0, shownFrom(reader));
		assertTrue(ShadowNativeJeb.currentPageText(), ShadowNativeJeb.currentPageText().startsWith("静夜思"));
	}

	@Test
	public void seekBarMovesThePage() throws Exception {
		AppStart app = AppStart.launch();
		BookReadActivity reader = openPoems(app);
		// The toolbar is shown with the menu key, and only the looper is run, so the seek bar can
		// be touched at once.
		reader.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		shadowOf(Looper.getMainLooper()).idle();

		// The finger goes down on the bar and lifts at its right end.
		View bar = reader.findViewById(R.id.page_seekbar);
		// All three events share one down time, and their event times are 100 ms apart, as in one
		// gesture.
		long now = SystemClock.uptimeMillis();
		float y = bar.getHeight() / 2F;
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2F, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, bar.getWidth() - 1, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, bar.getWidth() - 1, y, 0));
		// Lifting the finger at the bar's right end moves the reader, so the page is settled
		// before the place it shows is read.
		settle(app, reader);
		assertTrue(shownFrom(reader) > 0);
		assertTrue(ShadowNativeJeb.currentPageText(), ShadowNativeJeb.currentPageText().contains("知多少"));
	}

	/** The rows of the outline panel's list once its load (on a thread, after half a second) is done. */
	static ListView panelList(AppStart app, BookReadActivity reader, int rows) throws Exception {
		// The list is looked up inside contentLayout, so the panel's listView is found rather than
		// any other view with the same id.
		ListView list = (ListView) ((ViewGroup) reader.findViewById(R.id.contentLayout)).findViewById(R.id.listView);
		// Each poll moves the looper 50 ms. The wait ends once the rows without footers number
		// exactly rows and the list is on screen, and on failure the list's text is printed.
		assertTrue(AppStart.text(list), AppStart.await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return list.getCount() - list.getFooterViewsCount() == rows && list.isShown();
		}));
		app.follow(0);
		return list;
	}

	@Test
	public void bookmarksOnTwoPagesListedAndOneRemoved() throws Exception {
		AppStart app = AppStart.launch();
		BookReadActivity reader = openPoems(app);
		// The first bookmark goes on page 1, the second on the page after a next-page tap, and the
		// bookcontent button then opens the panel.
		tap(app, reader, R.id.add_bookmark_bt);
		tap(app, reader, R.id.book_nav_plus);
		tap(app, reader, R.id.add_bookmark_bt);
		tap(app, reader, R.id.bookcontent);
		((ViewGroup) reader.findViewById(R.id.item_tab_3_item)).getChildAt(1).performClick();
		// The panel's tab child 1 lists the bookmarks, and both bookmarks must appear.
		ListView list = panelList(app, reader, 2);
		String rows = AppStart.text(list);
		assertTrue(rows, rows.contains("\"1/81\"") && rows.contains("\"78/81\""));

		// A long press on the first row, then 删除 in its menu.
		View row = list.getChildAt(0);
		// The finger goes down on the middle of the first row, 5 px below its top.
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getWidth() / 2F, row.getTop() + 5, 0));
		// A second of looper time passes while the finger stays down, so the press counts as a
		// long press before the lift.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, row.getWidth() / 2F, row.getTop() + 5, 0));
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item1).performClick();
		// After the delete, waiting for exactly one row makes sure the list reloaded before its
		// text is read.
		rows = AppStart.text(panelList(app, reader, 1));
		assertTrue(rows, rows.contains("\"1/81\"") && !rows.contains("\"78/81\""));
	}

	@Test
	public void themeRedrawsThePage() throws Exception {
		AppStart app = AppStart.launch();
		BookReadActivity reader = openPoems(app);
		// The corner pixel at (2, 2) is read before the theme changes, to see later whether the
		// page was drawn again.
		int paper = reader.pageView.getRightPageInfo().pageBitmap.getPixel(2, 2);
		tap(app, reader, R.id.ic_menu_book_theme);
		AdapterView<?> themes = (AdapterView<?>) reader.findViewById(R.id.reader_bg_theme_choice);
		// The fourth theme, at position 3, is chosen in the theme grid.
		themes.performItemClick(themes.getChildAt(3), 3, 3);
		settle(app, reader);
		// A different corner pixel means the shown page was redrawn in the new theme.
		assertTrue(reader.pageView.getRightPageInfo().pageBitmap.getPixel(2, 2) != paper);
	}

	@Test
	public void noteIsSavedAndListed() throws Exception {
		AppStart app = AppStart.launch();
		BookReadActivity reader = openPoems(app);
		// A long press on the first line selects a character; the finger's lift, which the mask
		// view gets on a device, shows the selection menu, whose 评论 opens the note editor.
		long now = SystemClock.uptimeMillis();
		// The point is offset from the reader's margins so that it lands on text in the first
		// line.
		float x = ReaderConfig.marginLeft + 30, y = ReaderConfig.marginTop + 10;
		reader.pageView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// A second of looper time with the finger down makes the press a long press on pageView.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		reader.findViewById(R.id.maskView).dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, y, 0));
		// follow(0) advances the app without a new screen, so the menu the lift shows is in place.
		app.follow(0);
		JdBubbleFloatingView menu = (JdBubbleFloatingView) reader.findViewById(R.id.bubbleFloatView);
		assertTrue(menu.isShowing());
		menu.findViewById(R.id.button_4).performClick();
		// follow(1) reaches the note editor that 评论 started.
		app.follow(1);
		MyBookNoteActivity editor = (MyBookNoteActivity) app.last();
		((EditText) editor.findViewById(R.id.commentNote)).setText("思乡之作");
		// The title bar's right button saves the note, and follow(1) returns to the reader, which
		// settles before the panel is opened.
		editor.findViewById(R.id.Button_note_titleRight).performClick();
		app.follow(1);
		settle(app, reader);
		tap(app, reader, R.id.bookcontent);
		((ViewGroup) reader.findViewById(R.id.item_tab_3_item)).getChildAt(2).performClick();
		// The notes tab, child 2, shows one row, and it holds the note's text.
		String rows = AppStart.text(panelList(app, reader, 1));
		assertTrue(rows, rows.contains("思乡之作"));
	}

	@Test
	public void textBookShowsItsFirstPage() throws Exception {
		// The app is started as a user starts it, up to the shelf; then a text book of the shelf is
		// opened through BookOpener, as a tap on it does.
		AppStart app = AppStart.launch();
		// The app is taken past the notice and on to the shelf, so that app.last() is a MyActivity
		// that can open a book.
		app.agreeToNotice();
		app.follow(3);
		Context context = RuntimeEnvironment.getApplication();
		File file = new File(context.getFilesDir(), "春江花月夜.txt");
		// Two chapter headings with 60 lines between them make the text long enough for more than
		// one page, so page 2 can be turned to.
		StringBuilder text = new StringBuilder("第一章 春江\n春江潮水连海平，海上明月共潮生。\n");
		for (int i = 0; i < 60; i++)
			text.append("滟滟随波千万里，何处春江无月明。第").append(i).append("段。\n");
		text.append("第二章 花月\n江流宛转绕芳甸，月照花林皆似霰。\n");
		FileOutputStream out = new FileOutputStream(file);
		// The text is written as UTF-8 bytes, and the file is closed before the book points to it.
		out.write(text.toString().getBytes("UTF-8"));
		out.close();

		BookItem3 book = new BookItem3();
		book.bookId = -100L;
		book.title = "春江花月夜";
		book.author = "张若虚";
		book.bookType = -1;
		book.fileType = 2;
		book.source = "";
		book.filePath = file.getPath();
		// The record has to be saved before openBook, because the reader's progress and bookmarks
		// are keyed to the book.
		book.save();

		BookOpener.openBook(book, (MyActivity) app.last(), null);
		// follow(1) moves to the one screen openBook starts, which must be the reader.
		app.follow(1);
		assertEquals(BookReadActivity.class, app.last().getClass());
		BookReadActivity activity = (BookReadActivity) app.last();
		assertTrue("the reader stays open", !activity.isFinishing());

		// The page worker runs on its own thread: wait until it has opened the book and laid out
		// pages 1 and 2, then until restorePages has put the engine back on page 1.
		long deadline = System.currentTimeMillis() + 20000L;
		// The loop waits at most 20 s for three things: the book is open, page 2 has a bitmap, and
		// the worker holds no pending message with what 2. Each round runs the main looper and
		// sleeps 50 ms for the worker.
		while (System.currentTimeMillis() < deadline
				&& (!activity.pageLoader.isBookOpened() || activity.pageLoader.getPage(2).pageBitmap == null
						|| activity.pageLoader.workHandler.hasMessages(2))) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50L);
		}
		// With the loader's monitor held, the last posted results run on the main looper, and no
		// code that synchronizes on the loader can interleave.
		synchronized (activity.pageLoader) {
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertTrue("book opened", activity.pageLoader.isBookOpened());
		ReaderState first = activity.pageLoader.getPage(1);
		assertNotNull(first.pageBitmap);
		// Page 1 starts at offset 0, and its bookmark title is the first chapter heading.
		assertEquals(0, first.progress.from);
		assertEquals("第一章 春江", first.bookmark.title);
		// The engine stands on page 1 again; its lines are the start of the book.
		String page = ShadowNativeJeb.currentPageText();
		// The engine's text is broken into lines, so the newlines are removed before it is
		// compared with the book's first two lines.
		assertTrue(page, page.replace("\n", "").startsWith("第一章 春江春江潮水连海平，海上明月共潮生。"));

		// The text is really drawn: the page has pixels of the text colour on its paper.
		Bitmap bitmap = first.pageBitmap;
		// The paper colour is read at x=1, halfway down the page, where the margin leaves no text.
		int paper = bitmap.getPixel(1, bitmap.getHeight() / 2);
		int inked = 0;
		// Every second pixel in each direction, a quarter of the page, is compared with the paper,
		// and more than 200 pixels that differ count as drawn text.
		for (int y = 0; y < bitmap.getHeight(); y += 2)
			for (int x = 0; x < bitmap.getWidth(); x += 2)
				if (bitmap.getPixel(x, y) != paper)
					inked++;
		assertTrue("text pixels on the page: " + inked, inked > 200);

		// 下一页 turns to page 2, and the seek bar and its text give its place in the book.
		tap(app, activity, R.id.book_nav_plus);
		com.elnonex.jebkit.ReadProgress second = activity.pageView.getRightPageInfo().progress;
		assertTrue(second.from > 0);
		page = ShadowNativeJeb.currentPageText();
		assertTrue(page, !page.startsWith("第一章") && page.replace("\n", "").contains("何处春江无月明"));
		// place is from divided by total. For example, from 1500 of 6000 gives 0.25, so the bar
		// reads 2500 and the text reads 25%.
		float place = (float) second.from / second.total;
		// The seek bar runs from 0 to 10000, and the fraction is truncated, not rounded, to reach
		// it.
		assertEquals((int) (place * 10000), ((android.widget.SeekBar) activity.findViewById(R.id.page_seekbar)).getProgress());
		java.text.NumberFormat percent = java.text.NumberFormat.getPercentInstance();
		percent.setMaximumFractionDigits(1);
		// The label is the default-locale percentage of place with at most one fraction digit, for
		// example 0.2534 shown as 25.3%.
		assertEquals(percent.format(place), ((android.widget.TextView) activity.findViewById(R.id.seekpage_view_page_num)).getText().toString());
	}
}
