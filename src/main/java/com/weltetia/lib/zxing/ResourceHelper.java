/*
 * Holds the application's Resources and package name, which every by-name lookup in this package
 * reads.
 */
package com.weltetia.lib.zxing;

import android.app.Application;
import android.content.res.Resources;

/**
 * 获取资源ID
 */
public final class ResourceHelper {

	static Resources resources;
	static String packageName = null;

	/**
	 * Must run before any resource class is first used.
	 */
	public static void init(Application app) {
		resources = app.getResources();
		packageName = app.getPackageName();
	}

	static int findResourceId(String name, ResType resType) {
		return resources.getIdentifier(name, resType.resTypeName, packageName);
	}

}
