package com.weltetia.app.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.weltetia.app.reader.activity.JDMyLocalResActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.start.AppStart;

/** The start: the launcher shows the notice; once it is agreed to, the shelf opens with the built-in books. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void noticeThenShelfWithBuiltInBooks() throws Exception {
		AppStart app = AppStart.launch();
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue("the notice is showing", notice != null && notice.isShowing());
		assertTrue(AppStart.text(notice.getWindow().getDecorView()).contains("agree_button"));

		app.agreeToNotice();
		app.follow(3);
		assertEquals(JDMyLocalResActivity.class, app.last().getClass());
		String shelf = AppStart.text(app.last().getWindow().getDecorView());
		assertTrue(shelf, shelf.contains("唐诗选读") && shelf.contains("论语选读"));
	}
}
