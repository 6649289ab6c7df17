package com.weltetia.app.reader.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Creates the app's DataProvider as Android does from the manifest (Robolectric 4.18 does not
 * install manifest providers by itself), after checking the manifest registers it under
 * package + ".provider".
 */
final class AppProvider {
	private AppProvider() {
	}

	static DataProvider install() {
		Application app = RuntimeEnvironment.getApplication();
		String authority = app.getPackageName() + ".provider";
		ProviderInfo info = app.getPackageManager().resolveContentProvider(authority, 0);
		assertNotNull("the manifest registers the provider", info);
		assertEquals(DataProvider.class.getName(), info.name);
		DataProvider provider = Robolectric.setupContentProvider(DataProvider.class, authority);
		assertNotNull(DataProvider.bookInfoUri);
		return provider;
	}
}
