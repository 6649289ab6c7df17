package com.weltetia.app.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.widget.ListView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.model.BookItem3;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.start.AppStart;

/** Import from the shelf's menu: the file browser's scan finds the books on the card, they are imported and shown. */
@RunWith(RobolectricTestRunner.class)
public class ImportTest {
	@Test
	public void scanSelectAllAndImport() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "books");
		dir.mkdirs();
		Files.copy(new File("src/main/assets/builtin/lunyu.epub").toPath(), new File(dir, "论语新编.epub").toPath());
		Files.write(new File(dir, "notes.pdf").toPath(), "%PDF-1.4".getBytes());
		AppStart app = AppStart.launch();
		app.agreeToNotice();
		app.follow(3);
		Activity shelf = app.last();

		shelf.findViewById(R.id.menu_4).performClick();
		app.follow(1);
		Activity browser = app.last();
		assertEquals(FileBrowserActivity.class, browser.getClass());
		browser.findViewById(R.id.search_btn).performClick();
		ShelfTest.settle(app);
		assertTrue(ShelfTest.screen(browser).contains("搜索结果  2本"));
		browser.findViewById(R.id.button_1).performClick();
		browser.findViewById(R.id.button_4).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_PosBt).performClick();
		ShelfTest.settle(app);

		assertTrue(browser.isFinishing());
		ShelfTest.settle(app); // the shelf reloads on the browser's result
		assertTrue(BookItem3.queryFirst("book_path=?", new String[] { new File(dir, "notes.pdf").getAbsolutePath() }) != null);
		assertEquals(shelf, app.last());
		assertTrue(ShelfTest.screen(shelf).contains("notes"));
	}
}
