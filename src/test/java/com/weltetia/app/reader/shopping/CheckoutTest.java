/*
 * Drives one logged-in checkout across several screens with Robolectric, handing each started
 * intent to the next screen by hand. setUp registers DataProvider and points ConfigUtil's host
 * settings at StoreServer, so the cart and order requests reach that server. next() follows
 * whatever an activity starts and passes through RsaEncodeActivity whenever it shows up. The
 * single test runs cart, recommender dialog, OnlinePayActivity, PayItActivity and back to the
 * cart, and each step uses the intent the step before it started. tearDown clears
 * AppStateCleaner.resetting and stops the server.
 */
package com.weltetia.app.reader.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.unionpay.upomp.bypay.a.a_2;
import com.unionpay.upomp.bypay.activity.PayItActivity;
import com.weltetia.app.reader.AppStateCleaner;
import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.activity.OnlinePayActivity;
import com.weltetia.app.reader.activity.RsaEncodeActivity;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.data.db.CartDatabase;
import com.weltetia.app.reader.data.db.DataProvider;
import com.weltetia.app.reader.helpers.JsBridge;
import com.weltetia.app.reader.hostsettings.ConfigUtil;
import com.weltetia.app.reader.login.LoginActivity;
import com.weltetia.app.reader.login.LoginSession;
import com.weltetia.app.reader.model.BookInfo2;

import stubs.start.AppStart;
import stubs.store.StoreServer;

/**
 * Checkout against the store stand-in: the cart is priced by the server, checkout opens the order
 * site's pay page, the page's card payment opens the bank-card plugin with the order message (the
 * plugin's card-number field groups the digits by four), the order stays unpaid, and the app comes
 * back to the cart telling the payment failed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class CheckoutTest {

	@Before
	public void setUp() {
		// Robolectric only routes content-resolver calls for this authority (package name plus
		// ".provider") to DataProvider after this registration, so it comes before anything
		// touches the cart data.
		Robolectric.setupContentProvider(DataProvider.class, RuntimeEnvironment.getApplication().getPackageName() + ".provider");
		StoreServer.start();
		// Runs after start(), so the host settings it copies in are read from a running server.
		ConfigUtil.hostProperties.putAll(StoreServer.hostSettings());
		AppStateCleaner.resetting = true;
	}

	@After
	public void tearDown() {
		AppStateCleaner.resetting = false;
		StoreServer.stop();
	}

	/** The next activity a starts, running the key handshake screen (RsaEncodeActivity) on the way. */
	private static Intent next(final Activity a) throws Exception {
		// Up to three hops. Each RsaEncodeActivity start is built, run until it finishes itself,
		// and, if the caller started it for a result, its result is handed back to a. The first
		// intent for any other screen is returned. The method gives null if nothing is started
		// before the wait ends, or if three handshakes come in a row.
		for (int k = 0; k < 3; k++) {
			AppStart.await(() -> shadowOf(a).peekNextStartedActivity() != null);
			// Non-null only when a started the activity for a result. Only in that case is the
			// handshake's result passed back below.
			ShadowActivity.IntentForResult forResult = shadowOf(a).peekNextStartedActivityForResult();
			Intent i = shadowOf(a).getNextStartedActivity();
			if (i == null || !i.getComponent().getClassName().equals(RsaEncodeActivity.class.getName()))
				return i;
			final Activity rsa = Robolectric.buildActivity(RsaEncodeActivity.class, i).setup().get();
			// The result code and result intent read below are only set once the handshake screen
			// has finished.
			AppStart.await(rsa::isFinishing);
			if (forResult != null)
				shadowOf(a).receiveResult(i, shadowOf(rsa).getResultCode(), shadowOf(rsa).getResultIntent());
		}
		return null;
	}

	/**
	 * Types fixed credentials into LoginActivity, taps confirm and follows the started activity
	 * through next(), which also runs any key handshake. The test only goes on once LoginSession
	 * reports a logged-in session.
	 */
	private static void logIn() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_input_name)).setText("reader");
		((EditText) login.findViewById(R.id.login_input_password)).setText("reader123");
		login.findViewById(R.id.login_comfirm_button).performClick();
		next(login);
		assertTrue(AppStart.await(LoginSession::isLoggedIn));
	}

	@Test
	public void checkoutReachesPayPageAndComesBackUnpaid() throws Exception {
		logIn();
		// One book priced 12.0 is stored before the cart screen opens, so the cart's first load
		// already holds it.
		BookInfo2 book = new BookInfo2();
		book.bookId = 10001;
		book.bookName = "山居笔记";
		book.price = 12.0;
		CartDatabase.add(book);

		final EShoppingCarActivity cart = Robolectric.buildActivity(EShoppingCarActivity.class).setup().get();
		// listController is filled after setup returns, so the test polls until it exists and has
		// at least one item.
		assertTrue(AppStart.await(() -> cart.listController != null && !cart.listController.getItems().isEmpty()));
		assertEquals(10001, ((CartItem) cart.listController.getItems().get(0)).bookId);
		assertTrue(AppStart.await(() -> cart.summaryView.getVisibility() == View.VISIBLE));
		// The double 12.0 prints as "12.0", after the yen sign.
		assertEquals("￥12.0", cart.originalPriceView.getText().toString());

		// Checkout asks for an optional recommender number; skip it.
		cart.findViewById(R.id.calAccount).performClick();
		// Tapping checkout first shows an AlertDialog for the optional recommender number. Its
		// negative button skips it.
		assertTrue(AppStart.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Intent toPay = next(cart);
		assertNotNull(toPay);
		assertEquals(OnlinePayActivity.class.getName(), toPay.getComponent().getClassName());
		String url = toPay.getStringExtra("url");
		// The text after "tokenKey=" is the order token that goPay receives below.
		assertTrue(url, url.contains("/order_orderStep1.action?tokenKey="));

		ActivityController<OnlinePayActivity> payController = Robolectric.buildActivity(OnlinePayActivity.class, toPay).setup();
		OnlinePayActivity pay = payController.get();
		assertEquals(OnlinePayActivity.MODE_3, OnlinePayActivity.getMode());
		assertEquals(url, shadowOf((WebView) pay.findViewById(R.id.pay_ebook_webview)).getLastLoadedUrl());

		// The page pays by card: the bank-card plugin opens with the order message.
		new JsBridge(pay).goToPay(url.substring(url.indexOf("tokenKey=") + "tokenKey=".length()));
		Intent toPlugin = next(pay);
		assertNotNull(toPlugin);
		assertEquals(PayItActivity.class.getName(), toPlugin.getComponent().getClassName());
		assertTrue(toPlugin.getStringExtra("xml").contains("<merchantOrderId>"));
		ActivityController<PayItActivity> plugin = Robolectric.buildActivity(PayItActivity.class, toPlugin).setup();
		PayItActivity.getCardNumberInput().setText("6222021234567890");
		// The plugin's field turns 16 digits into four groups of four, separated by single spaces.
		assertEquals("6222 0212 3456 7890", PayItActivity.getCardNumberInput().getText().toString());
		assertFalse(a_2.a().contains("<respCode>0000</respCode>"));

		// Back on the pay page: the payment failed, the app returns to the cart.
		plugin.pause().stop().destroy();
		payController.pause().resume();
		Intent back = next(pay);
		assertNotNull(back);
		assertEquals(EShoppingCarActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("支付失败,请重试", ShadowToast.getTextOfLatestToast());
	}
}
