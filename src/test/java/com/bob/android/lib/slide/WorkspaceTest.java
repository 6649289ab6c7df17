package com.bob.android.lib.slide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The slider's rule: it shows the page (screen 1) first, snaps to a screen and tells the listener
 * when it gets there, and takes a rightward drag from the page only when the page (a c) does not
 * hold the gesture.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkspaceTest {

	private static final int WIDTH = 500;
	private static final int PEEK = 100;

	private Workspace workspace;
	private final List<Integer> slides = new ArrayList<Integer>();
	private Page page;

	/** A page that holds the gesture when told to, and records the lift it is handed. */
	static final class Page extends View implements c {
		boolean holding;
		int lifts;

		Page(Activity activity) {
			super(activity);
			setClickable(true);
		}

		@Override
		public boolean a() {
			return holding;
		}

		@Override
		public void a(MotionEvent event) {
			lifts++;
		}
	}

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		workspace = new Workspace(activity);
		page = new Page(activity);
		workspace.setPeekWidth(PEEK);
		workspace.setupScreens(new View(activity), page, new OnSlideListener() {
			@Override
			public void onSlide(Workspace w, int screen) {
				slides.add(screen);
			}
		}, WIDTH - PEEK, 0);
		workspace.setInterceptView(page);
		layout();
	}

	private void layout() {
		workspace.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		workspace.layout(0, 0, WIDTH, 800);
	}

	/** Lets the snap animation run to its end. */
	private void settle() {
		ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
		shadowOf(Looper.getMainLooper()).idle();
		workspace.computeScroll();
		workspace.computeScroll();
	}

	private void drag(float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0);
		workspace.dispatchTouchEvent(down);
		float x = fromX;
		for (int i = 1; i <= 10; i++) {
			x = fromX + (toX - fromX) * i / 10;
			MotionEvent move = MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, 300, 0);
			workspace.dispatchTouchEvent(move);
		}
		MotionEvent up = MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, 300, 0);
		workspace.dispatchTouchEvent(up);
	}

	@Test
	public void startsOnThePage() {
		assertEquals(1, workspace.getCurrentScreen());
		assertEquals(WIDTH - PEEK, workspace.getScrollX());
	}

	@Test
	public void snapScrollsThereAndTellsTheListener() {
		workspace.snapToScreen(0, 500);
		settle();
		assertEquals(0, workspace.getCurrentScreen());
		assertEquals(0, workspace.getScrollX());
		assertEquals(1, slides.size());
		assertEquals(0, (int) slides.get(0));

		workspace.snapToScreen(1, 500);
		settle();
		assertEquals(1, workspace.getCurrentScreen());
		assertEquals(WIDTH - PEEK, workspace.getScrollX());
		assertEquals(1, (int) slides.get(1));
	}

	@Test
	public void dragRightOpensThePanelWhenThePageLetsGo() {
		drag(50, 450);
		settle();
		assertEquals(0, workspace.getCurrentScreen());
		assertEquals(1, page.lifts);
		assertEquals(1, slides.size());
	}

	@Test
	public void dragStaysWithAPageThatHoldsTheGesture() {
		page.holding = true;
		drag(50, 450);
		settle();
		assertEquals(1, workspace.getCurrentScreen());
		assertEquals(0, page.lifts);
		assertEquals(0, slides.size());
	}
}
