/*
 * Reaches the more page from the shelf's menu_6 item and opens its rows by title with tapRow. It
 * then drives the feedback screen against StoreServer and the help screen's topic list.
 */
package com.weltetia.app.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.start.AppStart;
import stubs.store.StoreServer;

/** The shelf's "more" page: feedback goes to the store stand-in, help shows the questions of qa_data. */
@RunWith(RobolectricTestRunner.class)
public class MorePageTest {
	/** Opens the more page from the shelf's menu and taps its row with the given title. */
	public static Activity openFromMore(AppStart app, String title) {
		app.last().findViewById(R.id.menu_6).performClick();
		app.follow(1);
		return tapRow(app, title);
	}

	/** Taps the row of the more page (the screen on top) with the given title. */
	public static Activity tapRow(AppStart app, String title) {
		// Only rows already laid out as children are searched, and every row whose text contains
		// the title is clicked; follow(1) then brings up the started screen.
		ListView rows = (ListView) app.last().findViewById(R.id.ListView01);
		for (int i = 0; i < rows.getChildCount(); i++)
			if (AppStart.text(rows.getChildAt(i)).contains(title))
				rows.performItemClick(rows.getChildAt(i), i, i);
		app.follow(1);
		return app.last();
	}

	@Test
	public void feedbackIsSent() throws Exception {
		AppStart app = AppStart.launch();
		app.agreeToNotice();
		app.follow(3);
		Activity feedback = openFromMore(app, "问题反馈");
		assertEquals(FeedbackActivity.class, feedback.getClass());
		((TextView) feedback.findViewById(R.id.feedback_content)).setText("目录页无法跳转到第二章");
		((TextView) feedback.findViewById(R.id.feedback_contact_content)).setText("reader@example.com");
		feedback.findViewById(R.id.send_feedback).performClick();
		for (int i = 0; i < 3; i++)
			ShelfTest.settle(app); // the key handshake (RsaEncodeActivity), then the request
		// Only the start of the second field is checked, so anything stored after the typed
		// content does not matter; the first entry must be this feedback.
		assertTrue(StoreServer.feedback().get(0)[1].startsWith("目录页无法跳转到第二章"));
		Dialog done = ShadowDialog.getLatestDialog();
		assertTrue(done.isShowing() && AppStart.text(done.getWindow().getDecorView()).contains("发送成功"));
		// at the 140-character limit a soft keyboard's delete still shortens the text
		EditText content = (EditText) feedback.findViewById(R.id.feedback_content);
		// Builds 140 copies of 字: a fresh char array is all '\0', and each one is replaced.
		content.setText(new String(new char[140]).replace('\0', '字'));
		content.getText().delete(0, 10);
		// 140 minus the 10 deleted characters leaves 130, so the limit must not block deletions.
		assertEquals(130, content.length());
	}

	@Test
	public void helpShowsQuestions() throws Exception {
		AppStart app = AppStart.launch();
		app.agreeToNotice();
		app.follow(3);
		app.last().findViewById(R.id.menu_6).performClick();
		app.follow(1);
		// a tap on the footer below the rows does nothing
		ListView rows = (ListView) app.last().findViewById(R.id.ListView01);
		// The click passes a null view at the last position; tapRow below must still find the more
		// page on top.
		rows.performItemClick(null, rows.getCount() - 1, rows.getCount() - 1);
		Activity help = tapRow(app, "帮助");
		assertEquals(HelpActivity.class, help.getClass());
		ListView topics = (ListView) help.findViewById(R.id.ListView01);
		// The second topic, child 1, is the one whose screen must include this question.
		topics.performItemClick(topics.getChildAt(1), 1, 1);
		app.follow(1);
		String screen = ShelfTest.screen(help);
		assertTrue(screen, screen.contains("如何购买电子书？"));
	}
}
