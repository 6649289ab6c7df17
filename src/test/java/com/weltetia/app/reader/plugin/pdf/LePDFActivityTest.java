/*
 * Opens PDFs in LePDFActivity under Robolectric with native graphics and shadows for the PDF core
 * and the library loader. samplePdf builds a small PDF by hand, computing the cross-reference
 * offsets as it goes. Each test writes it to a file. One test builds the activity directly from
 * static LocalReadingColors fields, and the others go through the shelf with AppStart, the plugin
 * dialog and, for one test, a font dialog. waitFor, tap and frames run the main looper and draw
 * the window, so that background page work and panel animations finish before the assertions.
 */
package com.weltetia.app.reader.plugin.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.weltetia.app.reader.AppStateCleaner;
import com.weltetia.app.reader.data.db.DataProvider;
import com.weltetia.app.reader.localreading.LocalReadingColors;
import com.weltetia.app.reader.plugin.pdf.outline.OutlineItem;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubs.shadows.ShadowLePDFLibraryLoader;
import stubs.shadows.ShadowPDFCore;
import stubs.shadows.SimplePdf;
import stubs.start.AppStart;

/**
 * A plain two-page PDF opens in LePDFActivity through the PDF engine stand-in: page count, the
 * first page shown and rendered, the outline and a link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPDFCore.class, ShadowLePDFLibraryLoader.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LePDFActivityTest {
	// The controller is set only by the test that builds the activity directly, and tearDown takes
	// it down after that test.
	private ActivityController<LePDFActivity> controller;

	/** A PDF with two pages (612x792 and 400x600), text, an outline of three entries and a link. */
	static byte[] samplePdf() {
		// Helvetica is the default font of the sample, and the font-download test passes a
		// different font name.
		return samplePdf("Helvetica");
	}

	/** The sample PDF with its text in the named font, not embedded. */
	static byte[] samplePdf(String font) {
		// The object at list index i becomes PDF object i + 1, so every reference such as 2 0 R
		// depends on this order.
		List<String> objects = new ArrayList<String>();
		String page1 = "BT /F1 24 Tf 72 700 Td (Hello PDF page one) Tj ET";
		String page2 = "BT /F1 18 Tf 72 500 Td (Second page text) Tj ET";
		// The catalog refers to the page tree, object 2, and the outline root, object 9.
		objects.add("<< /Type /Catalog /Pages 2 0 R /Outlines 9 0 R >>");
		// The page tree's MediaBox of 612x792 applies to page 3, which has none of its own; page 4
		// sets its own 400x600.
		objects.add("<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 /MediaBox [0 0 612 792] >>");
		objects.add("<< /Type /Page /Parent 2 0 R /Contents 5 0 R /Resources << /Font << /F1 7 0 R >> >> /Annots [8 0 R] >>");
		objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 400 600] /Contents 6 0 R /Resources << /Font << /F1 7 0 R >> >> >>");
		// /Length is the string's length, which equals its byte count because the stream holds
		// only single-byte characters.
		objects.add("<< /Length " + page1.length() + " >>\nstream\n" + page1 + "\nendstream");
		objects.add("<< /Length " + page2.length() + " >>\nstream\n" + page2 + "\nendstream");
		// The font is named but not embedded, so the reader must supply a font with that name.
		objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /" + font + " >>");
		// The link on the first page points to object 4, the second page, which has index 1 in the
		// reader.
		objects.add("<< /Type /Annot /Subtype /Link /Rect [72 100 200 130] /Dest [4 0 R /Fit] >>");
		// Count 2 is the two top-level entries. Chapter 1 also has the child Section 1.1, so the
		// flattened outline has three entries.
		objects.add("<< /Type /Outlines /First 10 0 R /Last 11 0 R /Count 2 >>");
		objects.add("<< /Title (Chapter 1) /Parent 9 0 R /Next 11 0 R /Dest [3 0 R /Fit] /First 12 0 R /Last 12 0 R >>");
		// Chapter 2 reaches its page through a GoTo action instead of a direct Dest, so both kinds
		// of target are read.
		objects.add("<< /Title (Chapter 2) /Parent 9 0 R /Prev 10 0 R /A << /S /GoTo /D [4 0 R /Fit] >> >>");
		objects.add("<< /Title (Section 1.1) /Parent 10 0 R /Dest [3 0 R /XYZ 0 0 0] >>");
		StringBuilder out = new StringBuilder("%PDF-1.4\n");
		List<Integer> offsets = new ArrayList<Integer>();
		for (int i = 0; i < objects.size(); i++) {
			// The offset is taken before each object is appended; with one byte per character, the
			// StringBuilder length is the byte offset in the file.
			offsets.add(out.length());
			out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
		}
		int xref = out.length();
		// The xref table has one more entry than there are objects, because entry 0 is the free
		// head of the list.
		out.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
		for (int offset : offsets)
			out.append(String.format("%010d 00000 n \n", offset));
		out.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
				.append(xref).append("\n%%EOF\n");
		// ISO-8859-1 turns every character into one byte, which keeps the recorded offsets and
		// lengths exact.
		return out.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	private static File writeSample() throws IOException {
		// The file is sample.pdf in the app's files directory and is overwritten on every call.
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sample.pdf");
		FileOutputStream out = new FileOutputStream(file);
		out.write(samplePdf());
		out.close();
		return file;
	}

	/** Runs the main looper until the background page tasks have delivered, or 5 s passed. */
	private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// The wait does not fail when 5 s run out; the caller's assertions then fail on whatever
		// state is left.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call())
				return;
			// The short real sleep gives background threads time to post their results before the
			// next idle.
			Thread.sleep(20);
		}
	}

	/** Draws the activity's window into a PNG, to look at. */
	private static void saveScreen(LePDFActivity activity, File png) throws IOException {
		View decor = activity.getWindow().getDecorView();
		// When the window has no size yet, 320x470 is used so that a bitmap can still be made.
		int w = decor.getWidth() > 0 ? decor.getWidth() : 320;
		int h = decor.getHeight() > 0 ? decor.getHeight() : 470;
		// The decor view is measured and laid out at exactly that size before it is drawn.
		decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, w, h);
		Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		decor.draw(new android.graphics.Canvas(shot));
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@After
	public void tearDown() {
		// The controller's lifecycle runs down to destroy. The tests that start through AppStart
		// leave the controller null and are skipped here.
		if (controller != null)
			controller.pause().stop().destroy();
	}

	/**
	 * On a fresh install, a PDF file imported through the file browser whose text is in a font it
	 * does not hold, opened from the shelf: the plugin the shelf's update check announced is
	 * downloaded with its progress, then the missing font, both from the store stand-in, and the
	 * PDF shows its first page.
	 */
	@Test
	public void freshInstallDownloadsThePluginAndTheFontThenShowsThePdf() throws Exception {
		// song.pdf is written to the books folder in external storage, with a font the app does
		// not hold, so that the import finds it.
		File dir = new File(android.os.Environment.getExternalStorageDirectory(), "books");
		dir.mkdirs();
		java.nio.file.Files.write(new File(dir, "song.pdf").toPath(), samplePdf("SimSun"));
		AppStart app = AppStart.launch();
		app.agreeToNotice();
		// The update check has to fill in the plugin's download URL, and the native library must
		// be missing, for the download dialog to appear.
		assertTrue(AppStart.await(() -> PluginInfo.get().downloadUrl != null));
		assertFalse(LePDFLibraryLoader.getNativeLibFile().exists());
		com.weltetia.app.reader.activity.ImportTest.importAll(app, 1);

		android.widget.AdapterView<?> shelf = (android.widget.AdapterView<?>) app.last().findViewById(
				com.weltetia.app.reader.ch360shoujizhushou.d30009886.R.id.gridView);
		// Every shelf item titled song is clicked, whatever its position.
		for (int i = 0; i < shelf.getCount(); i++)
			if ("song".equals(((com.weltetia.app.reader.model.BookItem3) shelf.getItemAtPosition(i)).title))
				shelf.performItemClick(shelf.getChildAt(i), i, i);
		app.follow(1);
		// The first dialog offers the plugin, and its message names version 1.0.1.
		OptionDialog plugin = (OptionDialog) ShadowDialog.getLatestDialog();
		assertTrue(plugin.messageView.getText().toString().contains("1.0.1"));
		plugin.positiveButton.performClick();
		// The wait ends when a new OptionDialog, the font dialog, has replaced the plugin dialog.
		assertTrue(AppStart.await(() -> ShadowDialog.getLatestDialog() instanceof OptionDialog
				&& ShadowDialog.getLatestDialog() != plugin));
		String progress = "";
		// The text of every loading dialog shown so far is collected, and it must include the
		// download progress label.
		for (android.app.Dialog shown : ShadowDialog.getShownDialogs())
			if (shown instanceof com.weltetia.app.reader.util.ui.view.LoadingDialog)
				progress += AppStart.text(shown.getWindow().getDecorView());
		assertTrue(progress, progress.contains("当前下载"));
		assertTrue(LePDFLibraryLoader.getNativeLibFile().length() > 0);
		// After the download, the library file is not empty and the saved version matches the one
		// offered.
		assertEquals("1.0.1", PluginInfo.get().savedVersion);

		OptionDialog font = (OptionDialog) ShadowDialog.getLatestDialog();
		assertTrue(font.messageView.getText().toString().contains("SimSun"));
		font.positiveButton.performClick();
		// Each poll moves the app one screen on, until the PDF reader is the last screen.
		assertTrue(AppStart.await(() -> {
			app.follow(1);
			return app.last() instanceof LePDFActivity;
		}));
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			@Override
			public Boolean call() {
				View v = LePDFActivity.readerView.getDisplayedView();
				return v instanceof LePDFPageView && !((LePDFPageView) v).isBlank;
			}
		});
		// The page that is no longer blank is the first page, index 0.
		assertEquals(0, ((LePDFPageView) LePDFActivity.readerView.getDisplayedView()).getPage());
	}

	@Test
	public void pdfOpensAndShowsItsFirstPage() throws Exception {
		File file = writeSample();
		// The file and book details are set in static fields before the activity is built; bookId
		// 9001 is the id the bookmark is checked against later.
		LocalReadingColors.filePath = file.getAbsolutePath();
		LocalReadingColors.bookKey = "";
		LocalReadingColors.deviceId = "";
		LocalReadingColors.random = "";
		LocalReadingColors.bookName = "示例PDF";
		LocalReadingColors.bookId = 9001L;

		// The book database, as on a device where providers start with the app.
		Robolectric.setupContentProvider(DataProvider.class, RuntimeEnvironment.getApplication().getPackageName() + ".provider");
		// As after the launcher: other screens run only once the app state is set up.
		AppStateCleaner.resetting = true;
		// setup() runs the activity from creation to resumed, and tearDown later destroys it
		// through the controller.
		controller = Robolectric.buildActivity(LePDFActivity.class).setup();
		final LePDFActivity activity = controller.get();

		assertNotNull(LePDFActivity.pdfCore);
		assertEquals(2, activity.pageCount);
		assertNotNull(LePDFActivity.readerView);
		// Waiting for links as well as a drawn page means the page's link pass has finished before
		// the links are read.
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			@Override
			public Boolean call() {
				View v = LePDFActivity.readerView.getDisplayedView();
				return v instanceof LePDFPageView && !((LePDFPageView) v).isBlank && ((LePDFPageView) v).links != null;
			}
		});
		LePDFPageView page = (LePDFPageView) LePDFActivity.readerView.getDisplayedView();
		assertNotNull(page);
		assertEquals(0, page.getPage());
		assertFalse(page.isBlank);
		// The first page's link leads to page 2 (index 1).
		assertEquals(1, page.links.length);
		assertEquals(1, page.links[0].pageNumber);
		Bitmap bitmap = page.entireBitmap;
		assertNotNull(bitmap);
		// The rendered page is white where nothing is written.
		assertEquals(0xFFFFFFFF, bitmap.getPixel(2, 2));

		List outline = activity.getOutlineList();
		// The three entries are Chapter 1, Chapter 2 and Section 1.1.
		assertEquals(3, outline.size());
		assertEquals("Chapter 1", ((OutlineItem) outline.get(0)).title);
		assertEquals("Chapter 2", LePDFActivity.getChapterTitle(activity, 1));

		// The screen is written to target/screens/lepdf.png for a person to look at; nothing is
		// asserted on it.
		saveScreen(activity, new File("target/screens/lepdf.png"));

		// A page turn slides the next page in.
		LePDFActivity.readerView.moveToNext();
		// A second of looper time lets the slide finish before the page index is read.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(1, LePDFActivity.getCurrentPageIndex());
		LePDFActivity.jumpToPage(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, LePDFActivity.getCurrentPageIndex());

		// The menu: toolbars shown, the current page bookmarked from its button.
		activity.toggleToolbars();
		// After toggleToolbars, the top toolbar is visible and its bookmark button can be clicked.
		assertEquals(View.VISIBLE, activity.topToolbar.getVisibility());
		activity.findViewById(com.weltetia.app.reader.ch360shoujizhushou.d30009886.R.id.add_bookmark_bt).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The bookmark is stored under bookId 9001 at page 0, and the reader stays open.
		assertTrue(com.weltetia.app.reader.data.db.ReadingRecordDao.hasBookmark(9001L, 0));
		assertFalse(activity.isFinishing());
	}

	/** Taps a button of the PDF reader's toolbar, shown with the menu key as a user does. */
	private static void tap(stubs.start.AppStart app, LePDFActivity reader, int id) {
		// This reader gets the menu key as a key-up event, and no check is made on whether the
		// toolbar is already shown.
		reader.onKeyUp(android.view.KeyEvent.KEYCODE_MENU, new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_MENU));
		reader.findViewById(id).performClick();
		frames(app, reader);
	}

	/** A second of the window's frames: the outline panel slides as the window is drawn. */
	private static void frames(stubs.start.AppStart app, LePDFActivity reader) {
		View window = reader.getWindow().getDecorView();
		// The screen bitmap is the size of the window, so the window has to be laid out by the
		// time of this call.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		// Twenty rounds of 50 ms make one second of looper time, and the window is drawn each
		// round so that animations driven by drawing advance.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			window.draw(new android.graphics.Canvas(screen));
		}
		// follow(0) lets the app settle without moving to another screen.
		app.follow(0);
	}

	/**
	 * A PDF on the shelf opened with a tap: bookmarks added on its two pages are both listed in the
	 * bookmark tab, the second one while the tab is already loaded.
	 */
	@Test
	public void bookmarkTabListsBothBookmarks() throws Exception {
		stubs.start.AppStart app = stubs.start.AppStart.launch();
		com.weltetia.app.reader.model.BookItem3 book = new com.weltetia.app.reader.model.BookItem3();
		book.bookId = 9200L;
		book.title = "示例PDF";
		book.filePath = writeSample().getAbsolutePath();
		// The book record marks the file as a downloaded PDF at the path of the written sample.
		book.fileType = 1;
		book.fileExt = "pdf";
		book.source = "";
		book.status = com.weltetia.app.reader.model.BookItem3.STATE_DOWNLOADED;
		book.lastReadTime = System.currentTimeMillis();
		// The record is saved before the app reaches the shelf, so the shelf lists it.
		assertTrue(book.save());
		app.agreeToNotice();
		app.follow(3);
		// The plugin URL has to be known before the tap, because opening the PDF first offers the
		// plugin.
		assertTrue(AppStart.await(() -> PluginInfo.get().downloadUrl != null));
		android.widget.AdapterView<?> shelf = (android.widget.AdapterView<?>) app.last().findViewById(
				com.weltetia.app.reader.ch360shoujizhushou.d30009886.R.id.gridView);
		// The sample is the item in position 0 of the shelf grid.
		shelf.performItemClick(shelf.getChildAt(0), 0, 0);
		app.follow(1);
		// a fresh install: the plugin that the update check offers is downloaded first
		((OptionDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
		// Each poll moves the app one screen on, until the PDF reader is open.
		assertTrue(AppStart.await(() -> {
			app.follow(1);
			return app.last() instanceof LePDFActivity;
		}));
		final LePDFActivity reader = (LePDFActivity) app.last();

		// A bookmark is added on the first page, and the bookcontent button opens the panel, whose
		// tab child 1 lists the bookmarks.
		tap(app, reader, com.weltetia.app.reader.ch360shoujizhushou.d30009886.R.id.add_bookmark_bt);
		tap(app, reader, com.weltetia.app.reader.ch360shoujizhushou.d30009886.R.id.bookcontent);
		((android.view.ViewGroup) reader.findViewById(com.weltetia.app.reader.ch360shoujizhushou.d30009886.R.id.item_tab_2_item)).getChildAt(1).performClick();
		final android.widget.ListView list = (android.widget.ListView) ((android.view.ViewGroup) reader.findViewById(
				com.weltetia.app.reader.ch360shoujizhushou.d30009886.R.id.contentLayout)).findViewById(com.weltetia.app.reader.ch360shoujizhushou.d30009886.R.id.listView);
		// The bookmark list shows one row before the panel is closed.
		assertTrue(stubs.start.AppStart.await(() -> list.getCount() - list.getFooterViewsCount() == 1));

		// Back closes the panel, and a second of frames passes before the next-page button is
		// tapped.
		reader.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		frames(app, reader);
		tap(app, reader, com.weltetia.app.reader.ch360shoujizhushou.d30009886.R.id.book_nav_plus);
		// The page turn has to produce a displayed view before the second bookmark is added.
		assertTrue(stubs.start.AppStart.await(() -> LePDFActivity.readerView.getDisplayedView() != null));
		tap(app, reader, com.weltetia.app.reader.ch360shoujizhushou.d30009886.R.id.add_bookmark_bt);
		// The same list, already loaded, gains the second row without being opened again.
		assertTrue(stubs.start.AppStart.await(() -> list.getCount() - list.getFooterViewsCount() == 2));
		app.follow(0);
		String rows = stubs.start.AppStart.text(list);
		// The rows are labelled by page number, 第1页 and 第2页.
		assertTrue(rows, rows.contains("第1页") && rows.contains("第2页"));

		// Leaving the reader destroys it, as Android does, and its static document goes with it.
		reader.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		// After Back, follow(0) lets the reader's destruction run, and the static pdfCore is then
		// null.
		app.follow(0);
		assertEquals(null, LePDFActivity.pdfCore);
	}
}
