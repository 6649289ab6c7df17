/*
 * Drives the app's start through AppStart: launch, then agreeToNotice, then follow to let the
 * started screens come up. Afterwards last() is the screen on top and AppStart.text gives the
 * visible text of a view tree. The three tests cover a plain launch, a launch with a VIEW intent
 * for a text file, and a launch with testMode set. In the testMode launch the host settings dialog
 * comes before the notice and writes the testHost file.
 */
package com.weltetia.app.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.weltetia.app.reader.activity.JDMyLocalResActivity;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.localreading.BookReadActivity;
import com.weltetia.app.reader.localreading.ReaderConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.start.AppStart;
import stubs.store.StoreServer;

/** The start: the launcher shows the notice (the host settings first in test mode); once it is agreed to, the shelf opens with the built-in books, or a book file that the start was asked to view opens in the reader. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void noticeThenShelfWithBuiltInBooks() throws Exception {
		AppStart app = AppStart.launch();
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue("the notice is showing", notice != null && notice.isShowing());
		// The notice is recognised by "agree_button" in its text, not by its class.
		assertTrue(AppStart.text(notice.getWindow().getDecorView()).contains("agree_button"));

		app.agreeToNotice();
		app.follow(3);
		assertEquals(JDMyLocalResActivity.class, app.last().getClass());
		String shelf = AppStart.text(app.last().getWindow().getDecorView());
		// Both built-in books must be listed on the shelf; on failure the message shows the
		// shelf's text.
		assertTrue(shelf, shelf.contains("唐诗选读") && shelf.contains("论语选读"));
	}

	@Test
	public void textFileOpenedFromOutsideShowsInTheReader() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File text = new File(Environment.getExternalStorageDirectory(), "静夜思.txt");
		text.getParentFile().mkdirs();
		Files.write(text.toPath(), "床前明月光，疑是地上霜。\n举头望明月，低头思故乡。\n".getBytes("UTF-8"));
		// as a file manager sends them: the file's Uri and its MIME type
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(text), "text/plain");
		Intent epub = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(text.getParentFile(), "论语.epub")), "application/epub+zip");
		Intent pdf = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(text.getParentFile(), "示例.pdf")), "application/pdf");
		// Each of the three MIME types must resolve to LunchActivity, so a text, epub or pdf
		// request from a file manager starts the same launch path.
		for (Intent typed : new Intent[] { view, epub, pdf })
			assertEquals(LunchActivity.class.getName(), context.getPackageManager().resolveActivity(typed, 0).activityInfo.name);

		// Empty settings mean no testMode, so the notice comes first, as in a plain launch.
		AppStart app = AppStart.launch(view, new Properties());
		app.agreeToNotice();
		app.follow(3);
		assertEquals(BookReadActivity.class, app.last().getClass());
		// The book's name is the file name without its extension: "静夜思.txt" gives "静夜思".
		assertEquals("静夜思", ReaderConfig.bookName);
	}

	@Test
	public void testModeShowsTheHostSettingsFirst() throws Exception {
		Properties settings = new Properties();
		settings.setProperty("testMode", "true");
		AppStart app = AppStart.launch(null, settings);
		AlertDialog hosts = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(hosts.isShowing());
		String store = StoreServer.hostAndPort();
		// All six host fields get the same host and port, so each host setting points at
		// StoreServer.
		for (int field : new int[] { R.id.gw_host, R.id.online_host, R.id.order_host, R.id.note_host, R.id.download_host, R.id.update_host })
			((TextView) hosts.findViewById(field)).setText(store);
		hosts.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.follow(1);
		File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "testHost");
		String written = new String(Files.readAllBytes(saved.toPath()), "UTF-8");
		// With all fields equal, this only shows that the first line is host and that an
		// updateHost line exists, not which field feeds which key.
		assertTrue(written, written.startsWith("host=" + store + "\n") && written.contains("\nupdateHost=" + store + "\n"));

		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(AppStart.text(notice.getWindow().getDecorView()).contains("agree_button"));
		app.agreeToNotice();
		app.follow(3);
		assertEquals(JDMyLocalResActivity.class, app.last().getClass());
	}
}
