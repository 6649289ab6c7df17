/*
 * Launches the app through AppStart, agrees to the notice and follows three started screens to
 * reach the more page. It then taps the version row twice, once before and once after
 * StoreServer.setLatestVersion raises the store's version to 2.8.0 with code 28. Both results are
 * polled with AppStart.await, because the check answers after the tap returns.
 */
package com.weltetia.app.reader.util;

import static org.junit.Assert.assertTrue;

import com.weltetia.app.reader.activity.MorePageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.start.AppStart;
import stubs.store.StoreServer;

/**
 * The version check of the "more" page (UpgradeManager.checkForUpdate): "latest" for the app's own
 * version, the upgrade dialog once the store has a newer one.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckTest {
	@Test
	public void versionCheckSaysLatestThenOffersANewerVersion() throws Exception {
		AppStart app = AppStart.launch();
		app.agreeToNotice();
		app.follow(3);
		// a visit to another page and back: the more page is the app's current screen again
		MorePageTest.openFromMore(app, "阅读数据同步");
		app.last().onBackPressed();
		app.follow(1);
		MorePageTest.tapRow(app, "版本更新");
		assertTrue(AppStart.await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast())));

		StoreServer.setLatestVersion("2.8.0", 28);
		MorePageTest.tapRow(app, "版本更新");
		assertTrue(AppStart.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
				&& AppStart.text(d.getWindow().getDecorView()).contains("发现新版本 2.8.0"))));
	}
}
