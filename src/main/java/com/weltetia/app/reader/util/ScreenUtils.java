/*
 * Converts dp to pixels and back with the static density, rounding to nearest. For example, 10 dp
 * at density 1.5 gives 15 px.
 */
package com.weltetia.app.reader.util;

import android.view.Display;

public final class ScreenUtils {
	public static Display display;
	public static float density;

	public static int dp2px(float dp) {
		return (int) (dp * density + 0.5f);
	}

	public static int px2dp(float pixel) {
		return (int) (pixel / density + 0.5f);
	}
}
