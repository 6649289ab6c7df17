/*
 * Reports whether the device's Android API level is 15 or higher.
 */
package com.weltetia.app.reader.util;

import android.os.Build;

public final class VersionUtils {
	
    public static boolean isIcsMr1OrLater() {
        return Build.VERSION.SDK_INT >= 15;
    }
}
