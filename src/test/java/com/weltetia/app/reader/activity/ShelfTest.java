/*
 * Launches the app to the shelf and drives it as a user would: searching, sorting, edit-mode
 * deletion, adding, moving into and deleting a category, desktop shortcuts, and leaving with two
 * back presses. Work that the shelf does on its own threads is waited out with settle, which the
 * package's other tests share. screen, longPressBook and categoryRow find text, books and category
 * rows by what is shown.
 */
package com.weltetia.app.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.localreading.BookReadActivity;
import com.weltetia.app.reader.localreading.ReaderConfig;
import com.weltetia.app.reader.model.BookItem3;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import stubs.start.AppStart;

/** The local shelf's jobs from the start: search, sort by title, edit mode delete, back twice to leave. */
@RunWith(RobolectricTestRunner.class)
public class ShelfTest {
	/** Lets the shelf's worker thread (sort, delete) finish, then the main looper run its messages. */
	static void settle(AppStart app) throws InterruptedException {
		// Sleeps in real time for the worker thread. It then advances Robolectric's main looper
		// clock by two seconds so posted and delayed messages run, and follow(0) lets AppStart
		// catch up with screens started meanwhile.
		Thread.sleep(1500);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		app.follow(0);
	}

	static String screen(Activity activity) {
		return AppStart.text(activity.getWindow().getDecorView());
	}

	/** Long-presses the shelf's book of that title, as a finger does. */
	static void longPressBook(Activity shelf, String title) {
		// Calls the grid's long-click listener directly and takes child i as item i's view, which
		// holds while the grid starts at its first item; every book of that title is pressed.
		android.widget.AdapterView<?> grid = (android.widget.AdapterView<?>) shelf.findViewById(R.id.gridView);
		for (int i = 0; i < grid.getCount(); i++)
			if (title.equals(((BookItem3) grid.getItemAtPosition(i)).title))
				grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(i), i, i);
	}

	/** The category panel's row of that name. */
	static View categoryRow(Activity shelf, String name) {
		// Searches only the category list's laid-out rows and returns null when none has that
		// name, which the delete test uses to show a row is gone.
		ListView list = (ListView) shelf.findViewById(R.id.sliding_tab).findViewById(R.id.listView);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView label = (TextView) list.getChildAt(i).findViewById(R.id.categoryName);
			if (label != null && name.equals(label.getText().toString()))
				return list.getChildAt(i);
		}
		return null;
	}

	@Test
	public void deletingACategoryWithBooksKeepsTheTotal() throws Exception {
		AppStart app = AppStart.launch();
		app.agreeToNotice();
		app.follow(3);
		Activity shelf = app.last();
		((TextView) shelf.findViewById(R.id.category_edit)).setText("诗词");
		shelf.findViewById(R.id.category_add).performClick();
		// Moves 唐诗选读 into the new 诗词 category through the long-press menu's item 2 and the move
		// dialog's radio button of that name.
		longPressBook(shelf, "唐诗选读");
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item2).performClick();
		Dialog move = ShadowDialog.getLatestDialog();
		RadioGroup group = (RadioGroup) move.findViewById(R.id.categoryGroup);
		for (int i = 0; i < group.getChildCount(); i++)
			if (group.getChildAt(i) instanceof RadioButton && "诗词".equals(((RadioButton) group.getChildAt(i)).getText().toString()))
				group.getChildAt(i).performClick();
		move.findViewById(R.id.dialog_PosBt).performClick();
		settle(app);
		settle(app); // the panel reloads on a thread

		ListView categories = (ListView) shelf.findViewById(R.id.sliding_tab).findViewById(R.id.listView);
		View row = categoryRow(shelf, "诗词");
		assertEquals("1", ((TextView) row.findViewById(R.id.category_count)).getText().toString());
		int at = categories.getPositionForView(row);
		// Long-pressing the row opens its edit controls, and categoryModifyConfirm deletes the
		// category.
		categories.getOnItemLongClickListener().onItemLongClick(categories, row, at, at);
		row.findViewById(R.id.categoryModifyConfirm).performClick();
		settle(app);
		settle(app);
		assertTrue(categoryRow(shelf, "诗词") == null);
		// There are two built-in books: one was moved to 诗词 and must come back when 诗词 is deleted,
		// so 全部 stays at 2 and 未分类 returns to 2.
		assertEquals("2", ((TextView) categoryRow(shelf, "全部").findViewById(R.id.category_count)).getText().toString());
		assertEquals("2", ((TextView) categoryRow(shelf, "未分类").findViewById(R.id.category_count)).getText().toString());
	}

	@Test
	public void desktopShortcutOpensTheBook() throws Exception {
		AppStart app = AppStart.launch();
		app.agreeToNotice();
		app.follow(3);
		longPressBook(app.last(), "论语选读");
		// Item 3 of the long-press menu sends the launcher's INSTALL_SHORTCUT broadcast; the last
		// recorded broadcast is taken as that one.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item3).performClick();
		List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent install = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		assertEquals("论语选读", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

		// the launcher starts the shortcut's intent
		Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		// NEW_TASK is needed to start an activity from the application context rather than from an
		// activity.
		RuntimeEnvironment.getApplication().startActivity(new Intent(shortcut).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		app.follow(3);
		// app.shown lists the screens passed through; the shortcut must go through
		// ShortcutActivity on its way to the reader.
		assertTrue(app.shown.toString(), app.shown.contains("ShortcutActivity"));
		assertEquals(BookReadActivity.class, app.last().getClass());
		assertEquals("论语选读", ReaderConfig.bookName);
	}

	@Test
	public void searchSortDeleteAndLeave() throws Exception {
		AppStart app = AppStart.launch();
		app.agreeToNotice();
		app.follow(3);
		Activity shelf = app.last();

		((TextView) shelf.findViewById(R.id.searchtext_autoComplete)).setText("论语");
		settle(app);
		assertFalse(screen(shelf).contains("唐诗选读"));
		assertTrue(screen(shelf).contains("论语选读"));
		shelf.findViewById(R.id.clear_result_Bt).performClick();
		settle(app);

		shelf.findViewById(R.id.menu_2).performClick();
		// Item 1 of the sort dialog is the title sort, which this test expects to put 论语选读 ahead
		// of 唐诗选读.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item1).performClick();
		settle(app);
		String sorted = screen(shelf);
		assertTrue(sorted, sorted.indexOf("论语选读") < sorted.indexOf("唐诗选读"));

		// menu_1 enters edit mode; button_1 and button_2 are the selection and delete steps, which
		// the dialog then confirms.
		shelf.findViewById(R.id.menu_1).performClick();
		shelf.findViewById(R.id.button_1).performClick();
		shelf.findViewById(R.id.button_2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_PosBt).performClick();
		settle(app);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(screen(shelf).contains("论语选读"));

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only keeps the shelf open; the second finishes it.
		shelf.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(shelf.isFinishing());
		shelf.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(shelf.isFinishing());
		// Waits a second before checking that the app killed its own process.
		Thread.sleep(1000);
		assertTrue("the app ends", ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
