/*
 * Builds the account, login and key handshake screens by hand with Robolectric, which records
 * started activities instead of running them. Each test takes the recorded intent, builds the next
 * screen from it, waits with AppStart.await, and hands results back with receiveResult the way the
 * system would. setUp points ConfigUtil's host settings at StoreServer and starts from a
 * logged-out LoginSession. tearDown clears the resetting flag and stops the server.
 */
package com.weltetia.app.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.weltetia.app.reader.AppStateCleaner;
import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.hostsettings.ConfigUtil;
import com.weltetia.app.reader.login.LoginActivity;
import com.weltetia.app.reader.login.LoginSession;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

import stubs.start.AppStart;
import stubs.store.StoreServer;

/**
 * The account screen against the store stand-in: a logged-out user is sent to the login screen,
 * logs in there, comes back to the account menu filled from the server (balance of the stand-in's
 * user "reader"), and logs out from the menu's last item.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class AccountScreenTest {

	@Before
	public void setUp() {
		StoreServer.start();
		// Merged in, so keys that StoreServer doesn't supply keep their earlier values.
		ConfigUtil.hostProperties.putAll(StoreServer.hostSettings());
		AppStateCleaner.resetting = true;
		// The app's statics outlive a test: start logged out.
		LoginSession.setLoginState(0);
	}

	@After
	public void tearDown() {
		AppStateCleaner.resetting = false;
		StoreServer.stop();
	}

	/** The text of every TextView under v, joined with "|". */
	private static String text(View v) {
		// A group ends every child's text with "|", so TextViews "a" and "b" give "a|b|"; a view
		// that is neither a TextView nor a group gives an empty string.
		if (v instanceof TextView)
			return ((TextView) v).getText().toString();
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				b.append(text(((ViewGroup) v).getChildAt(i))).append('|');
		return b.toString();
	}

	@Test
	public void refusedKeyEndsTheKeyHandshakeScreen() throws Exception {
		LoginSession.logout(false);
		// StoreServer refuses the "pubKey" request, so the handshake gets no key.
		StoreServer.refuse("pubKey", "1");
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_input_name)).setText("reader");
		((EditText) login.findViewById(R.id.login_input_password)).setText("reader123");
		login.findViewById(R.id.login_comfirm_button).performClick();
		// The login screen asks for the handshake screen for a result; await polls until
		// Robolectric has recorded that request.
		assertTrue(AppStart.await(() -> shadowOf(login).peekNextStartedActivityForResult() != null));
		Intent toRsa = shadowOf(login).getNextStartedActivityForResult().intent;
		final Activity rsa = Robolectric.buildActivity(RsaEncodeActivity.class, toRsa).setup().get();
		assertTrue(AppStart.await(rsa::isFinishing));
		// Any result code but RESULT_OK passes: the test only demands that the handshake does not
		// report success.
		assertNotEquals(Activity.RESULT_OK, shadowOf(rsa).getResultCode());
	}

	@Test
	public void logInFromAccountScreenSeeMenuThenLogOut() throws Exception {
		final JDMyAccountActivity account = Robolectric.buildActivity(JDMyAccountActivity.class).setup().get();
		ListView menu = (ListView) account.findViewById(R.id.ListView01);
		// Nine items, at positions 0 to 8, so position 8 below is the last.
		assertEquals(9, menu.getAdapter().getCount());

		// Not logged in: the screen asks for the login screen.
		assertTrue(AppStart.await(() -> shadowOf(account).peekNextStartedActivityForResult() != null));
		ShadowActivity.IntentForResult toLogin = shadowOf(account).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());

		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
		((EditText) login.findViewById(R.id.login_input_name)).setText("reader");
		((EditText) login.findViewById(R.id.login_input_password)).setText("reader123");
		login.findViewById(R.id.login_comfirm_button).performClick();
		// The login runs the key handshake screen first.
		assertTrue(AppStart.await(() -> shadowOf(login).peekNextStartedActivityForResult() != null));
		ShadowActivity.IntentForResult toRsa = shadowOf(login).getNextStartedActivityForResult();
		final Activity rsa = Robolectric.buildActivity(RsaEncodeActivity.class, toRsa.intent).setup().get();
		assertTrue(AppStart.await(rsa::isFinishing));
		// Delivers the handshake's code and data to the login screen, as the system would once the
		// handshake finished.
		shadowOf(login).receiveResult(toRsa.intent, shadowOf(rsa).getResultCode(), shadowOf(rsa).getResultIntent());
		assertTrue(AppStart.await(() -> LoginSession.isLoggedIn() && login.isFinishing()));
		// Does the same for the account screen, which then loads the account from StoreServer.
		shadowOf(account).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

		// The menu shows the server's account: balance 36.5 of user "reader".
		assertTrue(AppStart.await(() -> account.account != null && account.account.accountMoney == 36.5));
		// A ListView creates its row views only in layout, so without measure and layout
		// getChildAt would return null. The 2000-pixel height is there so rows up to position 8
		// exist as children for the clicks below.
		menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		menu.layout(0, 0, 480, 2000);
		// Child 3 is the row showing the balance.
		assertTrue(text(menu.getChildAt(3)).contains("36.5"));
		assertFalse(account.isFinishing());

		// The last item logs out after confirming.
		menu.performItemClick(menu.getChildAt(8), 8, 8);
		OptionDialog confirm = (OptionDialog) ShadowDialog.getLatestDialog();
		assertNotNull(confirm);
		confirm.positiveButton.performClick();
		assertTrue(AppStart.await(() -> !LoginSession.isLoggedIn()));
	}
}
