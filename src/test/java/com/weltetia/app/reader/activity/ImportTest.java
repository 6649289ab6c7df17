/*
 * Copies books onto external storage, launches the app to the shelf and runs importAll. importAll
 * walks the file browser from the shelf's menu through scan, selection, import and confirmation,
 * settling with ShelfTest.settle after each threaded step. The test then checks the database row,
 * the shelf text and the 未分类 category for the imported files.
 */
package com.weltetia.app.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.model.BookItem3;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.start.AppStart;

/** Import from the shelf's menu: the file browser's scan finds the books on the card, they are imported, shown and filed under 未分类. */
@RunWith(RobolectricTestRunner.class)
public class ImportTest {
	/** From the shelf's menu: the file browser's scan finds that many books, all are imported and the shelf is shown again. */
	public static void importAll(AppStart app, int found) throws Exception {
		app.last().findViewById(R.id.menu_4).performClick();
		app.follow(1);
		Activity browser = app.last();
		assertEquals(FileBrowserActivity.class, browser.getClass());
		browser.findViewById(R.id.search_btn).performClick();
		ShelfTest.settle(app);
		// The result line has two spaces before the count, for example "搜索结果  2本" when found is 2.
		assertTrue(ShelfTest.screen(browser).contains("搜索结果  " + found + "本"));
		// These two buttons, in this order, followed by the dialog's confirm, are the selection
		// and import steps the test expects.
		browser.findViewById(R.id.button_1).performClick();
		browser.findViewById(R.id.button_4).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_PosBt).performClick();
		ShelfTest.settle(app);

		assertTrue(browser.isFinishing());
		ShelfTest.settle(app); // the shelf reloads on the browser's result
	}

	@Test
	public void scanSelectAllAndImport() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "books");
		dir.mkdirs();
		// The two files, an epub from the built-in assets and a pdf holding only its header, make
		// the scan's count of 2.
		Files.copy(new File("src/main/assets/builtin/lunyu.epub").toPath(), new File(dir, "论语新编.epub").toPath());
		Files.write(new File(dir, "notes.pdf").toPath(), "%PDF-1.4".getBytes());
		AppStart app = AppStart.launch();
		app.agreeToNotice();
		app.follow(3);
		Activity shelf = app.last();

		importAll(app, 2);
		// The import must store a BookItem3 row whose book_path is the pdf's absolute path.
		assertTrue(BookItem3.queryFirst("book_path=?", new String[] { new File(dir, "notes.pdf").getAbsolutePath() }) != null);
		assertEquals(shelf, app.last());
		assertTrue(ShelfTest.screen(shelf).contains("notes"));

		// filed under 未分类, where the import counts them: a move on the 全部 page keeps them
		// there, and the 未分类 page lists them
		ShelfTest.longPressBook(shelf, "notes");
		// Item 2 opens the move dialog, which is confirmed without choosing a category, so the
		// book must stay on the 全部 page.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_PosBt).performClick();
		ShelfTest.settle(app);
		assertTrue(ShelfTest.screen(shelf).contains("notes"));
		View uncategorized = ShelfTest.categoryRow(shelf, "未分类");
		ListView categories = (ListView) uncategorized.getParent();
		// Tapping the 未分类 row switches the shelf to that category, and its name shows in the
		// title.
		categories.performItemClick(uncategorized, categories.getPositionForView(uncategorized), 0);
		ShelfTest.settle(app);
		assertEquals("未分类", ((TextView) shelf.findViewById(R.id.titleText)).getText().toString());
		assertTrue(ShelfTest.screen(shelf).contains("notes"));
	}
}
