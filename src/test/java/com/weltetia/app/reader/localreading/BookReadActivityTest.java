package com.weltetia.app.reader.localreading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.weltetia.app.reader.action.BookOpener;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.util.MyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.shadows.ShadowJpegKit;
import stubs.shadows.ShadowNativeJeb;
import stubs.start.AppStart;

/** A plain text book opens in the reader and its first page is laid out and drawn by the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { ShadowNativeJeb.class, ShadowJpegKit.class })
public class BookReadActivityTest {

	@Test
	public void textBookShowsItsFirstPage() throws Exception {
		// The app is started as a user starts it, up to the shelf; then a text book of the shelf is
		// opened through BookOpener, as a tap on it does.
		AppStart app = AppStart.launch();
		app.agreeToNotice();
		app.follow(3);
		Context context = RuntimeEnvironment.getApplication();
		File file = new File(context.getFilesDir(), "春江花月夜.txt");
		StringBuilder text = new StringBuilder("第一章 春江\n春江潮水连海平，海上明月共潮生。\n");
		for (int i = 0; i < 60; i++)
			text.append("滟滟随波千万里，何处春江无月明。第").append(i).append("段。\n");
		text.append("第二章 花月\n江流宛转绕芳甸，月照花林皆似霰。\n");
		FileOutputStream out = new FileOutputStream(file);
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
		book.save();

		BookOpener.openBook(book, (MyActivity) app.last(), null);
		app.follow(1);
		assertEquals(BookReadActivity.class, app.last().getClass());
		BookReadActivity activity = (BookReadActivity) app.last();
		assertTrue("the reader stays open", !activity.isFinishing());

		// The page worker runs on its own thread: wait until it has opened the book and laid out
		// pages 1 and 2, then until restorePages has put the engine back on page 1.
		long deadline = System.currentTimeMillis() + 20000L;
		while (System.currentTimeMillis() < deadline
				&& (!activity.pageLoader.isBookOpened() || activity.pageLoader.getPage(2).pageBitmap == null
						|| activity.pageLoader.workHandler.hasMessages(2))) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50L);
		}
		synchronized (activity.pageLoader) {
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertTrue("book opened", activity.pageLoader.isBookOpened());
		ReaderState first = activity.pageLoader.getPage(1);
		assertNotNull(first.pageBitmap);
		assertEquals(0, first.progress.from);
		assertEquals("第一章 春江", first.bookmark.title);
		// The engine stands on page 1 again; its lines are the start of the book.
		String page = ShadowNativeJeb.currentPageText();
		assertTrue(page, page.replace("\n", "").startsWith("第一章 春江春江潮水连海平，海上明月共潮生。"));

		// The text is really drawn: the page has pixels of the text colour on its paper.
		Bitmap bitmap = first.pageBitmap;
		int paper = bitmap.getPixel(1, bitmap.getHeight() / 2);
		int inked = 0;
		for (int y = 0; y < bitmap.getHeight(); y += 2)
			for (int x = 0; x < bitmap.getWidth(); x += 2)
				if (bitmap.getPixel(x, y) != paper)
					inked++;
		assertTrue("text pixels on the page: " + inked, inked > 200);

		// A turn to page 2, as the page view reports one, moves the engine on and lays out page 3.
		activity.pageLoader.scrollBy(1, 2);
		deadline = System.currentTimeMillis() + 20000L;
		while (System.currentTimeMillis() < deadline && activity.pageLoader.getPage(3).pageBitmap == null)
			Thread.sleep(50L);
		synchronized (activity.pageLoader) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		ReaderState second = activity.pageLoader.getPage(2);
		assertTrue(second.progress.from > first.progress.from);
		assertTrue(activity.pageLoader.getPage(3).progress.from > second.progress.from);
		page = ShadowNativeJeb.currentPageText();
		assertTrue(page, !page.startsWith("第一章") && page.replace("\n", "").contains("何处春江无月明"));
	}
}
