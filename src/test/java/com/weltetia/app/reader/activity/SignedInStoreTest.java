/*
 * Drives the app through Robolectric as a signed-in user. logIn goes from the account entry to
 * LoginActivity, types the credentials and settles the app until LoginSession reports a login, and
 * every test calls it after StoreJobsTest.store or shelf has brought the app up. The tests buy
 * e-cards from a home banner and read the pay page that StoreServer serves, and check the e-card
 * list's validity dates. They also pause and resume the cart to see that one stored book gives one
 * row each time, and bind two read cards to see the account menu's count go from hidden to 2. The
 * private helpers read the account menu's rows and count CartItem entries in the cart's list
 * controller.
 */
package com.weltetia.app.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.data.db.CartDatabase;
import com.weltetia.app.reader.login.LoginActivity;
import com.weltetia.app.reader.login.LoginSession;
import com.weltetia.app.reader.model.BookInfo2;
import com.weltetia.app.reader.shopping.CartItem;
import com.weltetia.app.reader.shopping.EShoppingCarActivity;
import com.weltetia.app.reader.util.ui.view.MyGallery;

import stubs.start.AppStart;
import stubs.store.StoreServer;

/**
 * Store jobs of a signed-in user ("reader" of the store stand-in): buying e-cards, the e-card
 * list's dates, the cart showing each book once however often it comes back, and the account
 * menu's count of bound read cards.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedInStoreTest {

	/** Logs in as "reader" from the account entry of the screen on top; the app comes back to it. */
	static void logIn(AppStart app) throws Exception {
		// Nobody is signed in after StoreJobsTest.shelf, so the account entry must end on
		// LoginActivity, which the assertion below checks.
		app.last().findViewById(R.id.goto_myjd).performClick();
		app.follow(2);
		assertEquals(LoginActivity.class, app.last().getClass());
		((EditText) app.last().findViewById(R.id.login_input_name)).setText("reader");
		((EditText) app.last().findViewById(R.id.login_input_password)).setText("reader123");
		app.last().findViewById(R.id.login_comfirm_button).performClick();
		// the key handshake (RsaEncodeActivity), then the login request
		for (int i = 0; i < 12 && !LoginSession.isLoggedIn(); i++)
			ShelfTest.settle(app);
		// Settling is capped at 12 rounds, so a login that never completes fails here, with the
		// list of shown screens as the message, instead of looping forever.
		assertTrue(app.shown.toString(), LoginSession.isLoggedIn());
	}

	/**
	 * Picks two ¥50 cards, and for ¥100 two rises and one drop leave one card, so 2 × 50 + 1 × 100
	 * = 200. The pay page fetched from the started intent's URL must show that amount and the
	 * unpaid state.
	 */
	@Test
	public void twoFiftiesAndOneHundredMakeAnUnpaidOrderOf200() throws Exception {
		AppStart app = StoreJobsTest.store();
		logIn(app);
		// back from the account screen to the store
		app.last().onBackPressed();
		app.follow(1);
		MyGallery banners = StoreJobsTest.find(app.last().findViewById(R.id.contentLayout), MyGallery.class);
		// The banners arrive from StoreServer on a request thread, so this polls. More than three
		// banners are required before position 2 is tapped.
		assertTrue(StoreJobsTest.await(() -> banners.getAdapter() != null && banners.getAdapter().getCount() > 3));
		// the third home banner is the e-card shop
		StoreJobsTest.tapRow(app.last(), banners, 2);
		app.follow(3);
		final Activity shop = app.last();
		assertEquals(CTECardBuyActivity.class, shop.getClass());
		ListView rows = StoreJobsTest.find(shop.getWindow().getDecorView(), ListView.class);
		assertTrue(StoreJobsTest.await(() -> rows.getCount() > 3));
		// The ListView creates its row views only on layout; without this getChildAt(0) below
		// would return null.
		StoreJobsTest.layout(shop);
		// rows: ¥50, ¥100, ¥200
		rows.getChildAt(0).findViewById(R.id.buttonRise).performClick();
		rows.getChildAt(0).findViewById(R.id.buttonRise).performClick();
		rows.getChildAt(1).findViewById(R.id.buttonRise).performClick();
		rows.getChildAt(1).findViewById(R.id.buttonRise).performClick();
		rows.getChildAt(1).findViewById(R.id.buttonDrop).performClick();
		// The number picker's second child holds the count, so two rises on the ¥50 row must read
		// "2".
		assertEquals("2", ((TextView) ((ViewGroup) rows.getChildAt(0).findViewById(R.id.item_num_picker)).getChildAt(1)).getText().toString());
		shop.findViewById(R.id.buyButton).performClick();
		// The buy request answers off the main thread, so the pay intent appears later. peek waits
		// without taking it, so getNextStartedActivity can take it on the next line.
		assertTrue(StoreJobsTest.await(() -> shadowOf(shop).peekNextStartedActivity() != null));
		Intent pay = shadowOf(shop).getNextStartedActivity();
		// The intent's data is a URL of a StoreServer page, read over HTTP as UTF-8.
		String page = StoreJobsTest.fetch(pay.getData().toString());
		assertTrue(page, page.contains("金额：￥200.0") && page.contains("未支付"));
	}

	@Test
	public void eCardDatesAreOfThisEra() throws Exception {
		AppStart app = StoreJobsTest.shelf();
		logIn(app);
		// Built straight with Robolectric after the login, because setup runs create, start and
		// resume, which is enough to start the card list's request.
		final JDMyECardActivity cards = Robolectric.buildActivity(JDMyECardActivity.class).setup().get();
		assertTrue(StoreJobsTest.await(() -> cards.listController.getItems().size() > 0));
		StoreJobsTest.layout(cards);
		String begin = AppStart.text(cards.findViewById(R.id.textView_timebegin));
		// The leading quotation mark is part of the expected text, so the date must directly
		// follow a quote in the view's text.
		assertTrue(begin, begin.contains("\"2012-01-01"));
		String end = AppStart.text(cards.findViewById(R.id.textView_timeend));
		assertTrue(end, end.contains("\"2027-12-31"));
	}

	/**
	 * One book goes into CartDatabase, and the cart is opened from the account menu. Four pause
	 * and resume rounds must each still give exactly one CartItem row, so a reload on resume must
	 * not add the book again.
	 */
	@Test
	public void cartShowsEachBookOnceEachTimeItComesBack() throws Exception {
		AppStart app = StoreJobsTest.shelf();
		logIn(app);
		BookInfo2 book = new BookInfo2();
		book.bookId = 10001;
		book.bookName = "山居笔记";
		book.price = 12.0;
		CartDatabase.add(book);
		// the account menu's second row is the cart
		StoreJobsTest.tapRow(app.last(), (ListView) app.last().findViewById(R.id.ListView01), 1);
		app.follow(2);
		EShoppingCarActivity cart = (EShoppingCarActivity) app.last();
		// A bare Instrumentation calls the lifecycle callbacks directly on the activity already on
		// top.
		Instrumentation android = new Instrumentation();
		for (int i = 0; i < 4; i++) {
			android.callActivityOnPause(cart);
			android.callActivityOnResume(cart);
			// Waits for the reload to show a row, then settles, so any later second load has
			// landed before the count is checked to be 1.
			assertTrue(AppStart.await(() -> cartRows(cart) > 0));
			ShelfTest.settle(app);
			assertEquals(1, cartRows(cart));
		}
	}

	/**
	 * StoreServer gets two read cards before the login. The menu first hides the count, both cards
	 * are bound through OptionDialog, and Back must return to the same account screen, whose row
	 * then shows 2.
	 */
	@Test
	public void readCardRowCountsTheBoundReadCards() throws Exception {
		AppStart app = StoreJobsTest.shelf();
		String[][] readCards = { { "RC1001", "1111-2222-3333-4444" }, { "RC1002", "5555-6666-7777-8888" } };
		for (String[] card : readCards)
			StoreServer.addReadCard(card[0], card[1], "畅读卡月卡", 30);
		logIn(app);
		Activity account = app.last();
		ListView menu = (ListView) account.findViewById(R.id.ListView01);
		// the menu is filled from the account summary: "reader" has 36.5 on the account
		assertTrue(StoreJobsTest.await(() -> AppStart.text(menu).contains("36.5")));
		assertEquals("GONE", readCardCount(menu));

		StoreJobsTest.tapRow(account, menu, readCardRow(menu));
		app.follow(2);
		Activity cards = app.last();
		assertEquals(JDMyOnlineReadCardActivity.class, cards.getClass());
		for (String[] card : readCards) {
			// The bind button is checked for being shown and having a listener before every bind,
			// once the card screen has answered and again after the previous bind.
			assertTrue(StoreJobsTest.await(() -> cards.findViewById(R.id.bindCard).isShown() && cards.findViewById(R.id.bindCard).hasOnClickListeners()));
			cards.findViewById(R.id.bindCard).performClick();
			com.weltetia.app.reader.util.ui.view.OptionDialog bind = (com.weltetia.app.reader.util.ui.view.OptionDialog) ShadowDialog.getLatestDialog();
			((EditText) bind.findViewById(R.id.cardId)).setText(card[0]);
			((EditText) bind.findViewById(R.id.cardPassword)).setText(card[1]);
			// positiveButton is read as a field of OptionDialog; clicking it with the id and
			// password filled submits the bind.
			bind.positiveButton.performClick();
			for (int i = 0; i < 3; i++)
				ShelfTest.settle(app); // the key handshake, then the request
		}
		cards.onBackPressed();
		app.follow(1);
		// Back must return to the very same account instance, so the menu view held in menu is the
		// one whose count is then awaited.
		assertEquals(account, app.last());
		assertTrue(StoreJobsTest.await(() -> "2".equals(readCardCount(menu))));
	}

	/** The position of the account menu's 我的畅读卡 row. */
	private static int readCardRow(ListView menu) {
		// Scans only the row views the ListView has created, so the menu must have been laid out.
		// The result is -1 when no row shows 我的畅读卡.
		for (int i = 0; i < menu.getChildCount(); i++)
			if (AppStart.text(menu.getChildAt(i)).contains("我的畅读卡"))
				return i;
		return -1;
	}

	/** The count that the 我的畅读卡 row shows, "GONE" when hidden. */
	private static String readCardCount(ListView menu) {
		android.view.View row = menu.getChildAt(readCardRow(menu));
		// A hidden count layout gives "GONE", so a hidden count can't be mistaken for any text the
		// count view might show.
		return row.findViewById(R.id.layout_myjd_datanums).getVisibility() == android.view.View.GONE ? "GONE"
				: ((TextView) row.findViewById(R.id.text_nums)).getText().toString();
	}

	private static int cartRows(EShoppingCarActivity cart) {
		int rows = 0;
		// Iterates over a copy of the controller's items, and counts only CartItem entries, so
		// other kinds of rows in the list are not counted.
		for (Object row : new java.util.ArrayList<Object>(cart.listController.getItems()))
			if (row instanceof CartItem)
				rows++;
		return rows;
	}
}
