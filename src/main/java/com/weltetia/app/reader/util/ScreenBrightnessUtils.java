/*
 * Reads and writes a reading activity's screen settings: the system brightness and brightness
 * mode, auto-rotation, the window's own brightness and the keep-screen-on flag. System settings
 * are read with fallbacks and written only when Settings.System.canWrite allows it. Window
 * brightness and the flag change only the given activity's window. keepScreenOn and
 * releaseScreenLock share one static pending release on a main-thread Handler, so each new call
 * cancels the timer of the previous one, whichever activity that timer belonged to.
 */
package com.weltetia.app.reader.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

/**
 * Screen settings of the two readers: the window's brightness, the system's automatic brightness
 * and auto-rotation (writing those needs WRITE_SETTINGS; without it they stay as they are), and
 * keeping the screen on for the standby minutes chosen in the reading settings (-1 = always).
 */
public final class ScreenBrightnessUtils {
	/**
	 * Bound to the main looper, so the delayed release runs on the UI thread whatever thread
	 * called keepScreenOn.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The timer of the last keepScreenOn with positive minutes, or null; only one exists at a
	 * time.
	 */
	private static Runnable pendingRelease;

	private ScreenBrightnessUtils() {
	}

	/** The system brightness, 0 to 255. */
	public static int getBrightness(Context context) {
		// 125 is returned when the setting is missing.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
	}

	public static boolean isAutoBrightness(Context context) {
		// A missing mode counts as manual, so the result is then false.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
	}

	/** Hands the screen back to the system's automatic brightness. */
	public static void startAutoBrightness(Activity activity) {
		// The write may be skipped without the permission, but the window override is still
		// removed, so the window follows the system value in either case.
		putSystemInt(activity, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		setWindowBrightness(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
	}

	public static void stopAutoBrightness(Activity activity) {
		// Only the mode changes; the window keeps whatever brightness it had.
		putSystemInt(activity, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	/** Sets this window's brightness, given 0 to 255 like the system's. */
	public static void setBrightness(Activity activity, int brightness) {
		// Clamped to 1..255 before scaling, so 0 or a negative value gives 1/255, about 0.0039,
		// instead of 0, and 300 gives 1.0; 128 gives about 0.502.
		float value = Math.max(1, Math.min(255, brightness)) / 255.0F;
		setWindowBrightness(activity, value);
	}

	public static boolean isAccelerometerRotation(Context context) {
		// A missing setting counts as off.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
	}

	public static void enableAccelerometerRotation(Activity activity) {
		putSystemInt(activity, Settings.System.ACCELEROMETER_ROTATION, 1);
	}

	public static void disableAccelerometerRotation(Activity activity) {
		putSystemInt(activity, Settings.System.ACCELEROMETER_ROTATION, 0);
	}

	/** Keeps the screen on: always for -1, else for the given minutes from now. */
	public static void keepScreenOn(final Activity activity, int minutes) {
		// The previous timer and the flag are cleared first, so 0 turns keep-on off and a new time
		// replaces the old timer.
		releaseScreenLock(activity);
		if (minutes == 0)
			return;
		// Any value other than 0 sets the flag; -1 and every other negative value keep it on with
		// no timer.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (minutes > 0) {
			// The Runnable holds a reference to the activity until it runs or is removed.
			pendingRelease = new Runnable() {
				@Override
				public void run() {
					activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			};
			// The multiplication is done in long, so large minute counts do not overflow int; 5
			// minutes gives 300000 ms.
			handler.postDelayed(pendingRelease, minutes * 60000L);
		}
	}

	public static void releaseScreenLock(Activity activity) {
		if (pendingRelease != null) {
			// Removal by the stored Runnable cancels only this class's timer; nothing else posts
			// on this private handler.
			handler.removeCallbacks(pendingRelease);
			pendingRelease = null;
		}
		// Cleared even when no timer was pending, so this also ends an always-on (-1) keep.
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private static void setWindowBrightness(Activity activity, float value) {
		Window window = activity.getWindow();
		WindowManager.LayoutParams attrs = window.getAttributes();
		// Writing the attributes back applies the change; BRIGHTNESS_OVERRIDE_NONE lets the system
		// value apply again.
		attrs.screenBrightness = value;
		window.setAttributes(attrs);
	}

	private static void putSystemInt(Context context, String name, int value) {
		ContentResolver resolver = context.getContentResolver();
		try {
			// canWrite is checked first so that a missing permission skips the write quietly; the
			// catch covers a SecurityException thrown by putInt itself.
			if (Settings.System.canWrite(context))
				Settings.System.putInt(resolver, name, value);
		} catch (SecurityException e) {
			// Without WRITE_SETTINGS the system setting stays as it is.
		}
	}
}
