package com.weltetia.app.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
		Thread.sleep(1500);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		app.follow(0);
	}

	static String screen(Activity activity) {
		return AppStart.text(activity.getWindow().getDecorView());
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
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item1).performClick();
		settle(app);
		String sorted = screen(shelf);
		assertTrue(sorted, sorted.indexOf("论语选读") < sorted.indexOf("唐诗选读"));

		shelf.findViewById(R.id.menu_1).performClick();
		shelf.findViewById(R.id.button_1).performClick();
		shelf.findViewById(R.id.button_2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_PosBt).performClick();
		settle(app);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(screen(shelf).contains("论语选读"));

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		shelf.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(shelf.isFinishing());
		shelf.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(shelf.isFinishing());
		Thread.sleep(1000);
		assertTrue("the app ends", ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
