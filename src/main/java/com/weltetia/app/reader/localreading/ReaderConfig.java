/*
 * Holds the reader's whole state in static fields, so every screen of the reader reads and writes
 * the same values without passing them around. init loads the saved settings and then derives the
 * page geometry from the screen. The setters and change checks keep lineHeight equal to fontSize
 * plus lineSpacing. Settings reach the preferences only through setFontSize and the save methods,
 * each in one commit. prefs keeps the application context of its first non-null call, so a call
 * with a context, such as init, must come before any call that passes null.
 */
package com.weltetia.app.reader.localreading;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.weltetia.app.reader.util.ScreenUtils;

import java.util.ArrayList;

/**
 * The reader's one state: the open book, its layout and colours, and the reading settings kept in
 * the "reader_config" preferences. All static; LocalReadingColors is the same state under the name
 * the PDF reader, the opener and the sync dialogs use.
 */
public class ReaderConfig {

	/**
	 * Name of the private preferences file that every load and save below uses.
	 */
	private static final String PREFS = "reader_config";

	// The book that is open (set by BookOpener and BookReadActivity).
	public static long bookId = -1L;
	public static String bookName = "";
	public static String author = "";
	public static String filePath = "";
	public static String storePath = "";
	public static String coverPath = "";
	public static String bookUrl = "";
	public static String publisher = "";
	public static long bookSize;
	public static long format;
	public static String orderId = "";
	public static String userId = "";
	public static String bookKey = "";
	public static String deviceId = "";
	public static String random = "";
	public static String userKey = "";
	public static boolean isOnline;
	public static boolean isFree;
	public static int syncState;
	public static ArrayList notes = new ArrayList();
	public static String noteIdText = "";
	public static String marketPrice = "";
	public static String jdPrice = "";

	// Screen and page geometry, in pixels (init).
	public static int screenWidth = 480;
	public static int screenHeight = 800;
	public static int pageWidth = 480;
	public static int pageHeight = 800;
	public static int marginLeft;
	public static int marginTop;
	public static int marginRight;
	public static int marginBottom;
	public static int margin;
	public static int pageMargin;
	public static int contentRight;
	public static int titlePaddingRight;
	public static float maskMarginRatio = 0.2F;
	public static int autoScrollStartY;
	public static int bubbleStyle;
	public static int statusTextColor = 0xFF999999;
	public static int panelTextColor = 0xFF333333;
	public static int panelBackgroundColor = 0xFFF5F5F5;

	// Type.
	public static int fontSize = 24;
	public static int fontStyle;
	public static int lineSpacing = 10;
	public static int letterSpacing;
	/**
	 * Derived, never set on its own: lineHeight is fontSize plus lineSpacing, e.g. 24 + 10 = 34
	 * with the defaults. init, setFontSize, isRightFlip and isUpFlip all recompute it.
	 */
	public static int lineHeight;
	public static int textHeight;
	public static int paragraphIndent = 2;
	public static int textFlow;
	public static String fontPath = "";
	public static int minFontSize = 14;
	public static int maxFontSize = 60;
	public static int fontStepThreshold = 30;
	public static int smallFontStep = 2;
	public static int largeFontStep = 4;
	public static int minLineSpacing = 0;
	public static int maxLineSpacing = 40;
	public static int lineSpacingStep = 5;
	/** Bumped on every colour or theme change, so the loader knows to lay the book out again. */
	public static int themeVersion;

	// Colours and themes.
	public static int textColor = 0xFF333333;
	public static int backgroundColor = -1;
	public static boolean nightMode;
	public static boolean useCustomColor;
	public static int customColor = 0xFF333333;
	public static int firstColor = 0xFFEEE8DE;
	public static int secondColor = 0xFF333333;
	public static float firstRatio;
	public static float secondRatio;
	public static boolean pickingFirstColor = true;
	public static int pickerTarget = 0xFFEEE8DE;
	public static String customThemeName = "";
	public static int customBgColor = 0xFFEEE8DE;
	public static int customTextColor = 0xFF333333;
	public static int previousBgColor;
	public static int previousTextColor;
	public static boolean colorEditing;
	public static String bgImagePath = "";
	public static String bgFileName = "theme_bg.png";
	public static int themeIndex = 0;

	// Reading settings.
	public static int brightness = -1;
	public static int brightnessStep = 10;
	public static boolean followSystemBrightness = true;
	public static int orientation = 1;
	public static boolean showStatusBar;
	public static boolean showBattery = true;
	public static boolean volumeKeyPaging = true;
	public static int pageTurnMode;
	public static boolean pageAnimationEnabled = true;
	public static int screenOnTime = 5;
	public static boolean lowMemory;

	/** Loads the settings and measures the screen; the reader calls it before its window is set up. */
	public static void init(Context context) {
		// Settings come first: prefs(context) caches the application context here, and the heights
		// below use the loaded fontSize and lineSpacing.
		loadSettings(context);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		pageWidth = screenWidth;
		pageHeight = screenHeight;
		// Margins are given in dp and converted to pixels, so they keep their physical size across
		// screen densities.
		marginLeft = ScreenUtils.dp2px(20.0F);
		marginRight = marginLeft;
		marginTop = ScreenUtils.dp2px(40.0F);
		marginBottom = ScreenUtils.dp2px(30.0F);
		margin = marginLeft;
		pageMargin = marginLeft;
		// Right edge of the text area; e.g. a 480-pixel-wide screen with a 40-pixel right margin
		// gives 440.
		contentRight = screenWidth - marginRight;
		titlePaddingRight = ScreenUtils.dp2px(40.0F);
		autoScrollStartY = marginTop;
		textHeight = fontSize;
		lineHeight = fontSize + lineSpacing;
	}

	/** Re-measures the page after the window got its size (orientation change). */
	public static void applyTo(Activity activity) {
		// Only the screen-dependent values are measured again; margins and type metrics keep what
		// init set, so init must have run before.
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		pageWidth = screenWidth;
		pageHeight = screenHeight;
		contentRight = screenWidth - marginRight;
	}

	/** Applies the colour settings to the reader window: a custom theme keeps its own colours. */
	public static void applyDisplaySettings(Activity activity) {
		// The activity argument is not read, so null is accepted, as restoreDayColors passes.
		// Night mode changes only textColor, leaves backgroundColor as it is, and wins over a
		// custom theme.
		if (nightMode) {
			textColor = 0x66FFFFFF;
		} else if (useCustomColor) {
			textColor = customTextColor;
			backgroundColor = customBgColor;
		}
	}

	public static void setFontSize(int size) {
		fontSize = size;
		textHeight = size;
		lineHeight = size + lineSpacing;
		// Unlike isRightFlip, this also stores the size at once; prefs(null) relies on the context
		// cached by an earlier call.
		prefs(null).edit().putInt("fontSize", size).commit();
	}

	/**
	 * Sets the custom background and text colours the colour picker chose; the picker keeps the
	 * background in pickerTarget and the text colour in customColor.
	 */
	public static void setColorPair(int bgColor, int txtColor) {
		// Only colour fields change here: useCustomColor and backgroundColor stay, and nothing is
		// written until saveSettings runs with its colour or theme flag.
		pickerTarget = bgColor;
		customColor = txtColor;
		customBgColor = bgColor;
		customTextColor = txtColor;
		textColor = txtColor;
	}

	/** Takes a theme version; true when it differs from the one in force, which it then becomes. */
	public static boolean isLeftFlip(int version) {
		// Example: themeVersion 3 and version 3 give false; version 4 gives true and themeVersion
		// becomes 4, so a second call with 4 gives false.
		if (version == themeVersion)
			return false;
		themeVersion = version;
		return true;
	}

	/** True when the font size changes, which it then becomes. */
	public static boolean isRightFlip(int size) {
		if (size == fontSize)
			return false;
		// Same derived values as setFontSize, but nothing is saved here.
		fontSize = size;
		textHeight = size;
		lineHeight = size + lineSpacing;
		return true;
	}

	public static boolean isTurnModeChanged(int mode) {
		// Only the field changes; saving is left to saveSettings or saveReadSettings.
		if (mode == pageTurnMode)
			return false;
		pageTurnMode = mode;
		return true;
	}

	/** True when the line spacing changes, which it then becomes. */
	public static boolean isUpFlip(int spacing) {
		if (spacing == lineSpacing)
			return false;
		lineSpacing = spacing;
		// Recomputed with the current fontSize, e.g. fontSize 24 and spacing 15 give 39.
		lineHeight = fontSize + spacing;
		return true;
	}

	/**
	 * Writes the groups whose flag is set: theme, font size, turn mode, brightness, line spacing,
	 * and the colours.
	 */
	public static void saveSettings(Context context, boolean theme, boolean size, boolean turnMode,
			boolean light, boolean spacing, boolean colors) {
		// All chosen groups go into one editor and one commit, so they are written together.
		SharedPreferences.Editor e = prefs(context).edit();
		if (theme) {
			e.putInt("themeIndex", themeIndex);
			e.putString("customThemeName", customThemeName);
		}
		if (size)
			e.putInt("fontSize", fontSize);
		if (turnMode)
			e.putInt("pageTurnMode", pageTurnMode);
		if (light) {
			e.putInt("brightness", brightness);
			e.putBoolean("followSystemBrightness", followSystemBrightness);
			e.putBoolean("nightMode", nightMode);
		}
		if (spacing)
			e.putInt("lineSpacing", lineSpacing);
		// The colour group is written with the theme flag as well, so saving a theme always saves
		// these values too.
		if (colors || theme) {
			e.putBoolean("useCustomColor", useCustomColor);
			e.putInt("customBgColor", customBgColor);
			e.putInt("customTextColor", customTextColor);
			// In night mode the plain colours are left unsaved, so the stored values stay the day
			// colours that restoreDayColors reads back.
			if (!nightMode) {
				e.putInt("textColor", textColor);
				e.putInt("backgroundColor", backgroundColor);
			}
		}
		e.commit();
	}

	/** Writes every setting. */
	public static void saveSettings(Context context) {
		// pageTurnMode is written by both calls with the same value; the two commits are separate
		// writes.
		saveSettings(context, true, true, true, true, true, true);
		saveReadSettings(context);
	}

	public static void saveReadSettings(Context context) {
		prefs(context).edit().putBoolean("volumeKeyPaging", volumeKeyPaging).putInt("pageTurnMode", pageTurnMode)
				.putBoolean("showStatusBar", showStatusBar).putBoolean("showBattery", showBattery)
				.putBoolean("pageAnimationEnabled", pageAnimationEnabled).putInt("screenOnTime", screenOnTime)
				.putInt("orientation", orientation).putString("fontPath", fontPath).commit();
	}

	public static void saveBrightness(Context context) {
		// Writes only the light group: brightness, followSystemBrightness and nightMode.
		saveSettings(context, false, false, false, true, false, false);
	}

	public static void loadSettings(Context context) {
		SharedPreferences p = prefs(context);
		// Each default is the field's current value, so a key that was never saved leaves its
		// field unchanged.
		themeIndex = p.getInt("themeIndex", themeIndex);
		customThemeName = p.getString("customThemeName", customThemeName);
		fontSize = p.getInt("fontSize", fontSize);
		lineSpacing = p.getInt("lineSpacing", lineSpacing);
		pageTurnMode = p.getInt("pageTurnMode", pageTurnMode);
		brightness = p.getInt("brightness", brightness);
		followSystemBrightness = p.getBoolean("followSystemBrightness", followSystemBrightness);
		nightMode = p.getBoolean("nightMode", nightMode);
		useCustomColor = p.getBoolean("useCustomColor", useCustomColor);
		customBgColor = p.getInt("customBgColor", customBgColor);
		customTextColor = p.getInt("customTextColor", customTextColor);
		textColor = p.getInt("textColor", textColor);
		backgroundColor = p.getInt("backgroundColor", backgroundColor);
		volumeKeyPaging = p.getBoolean("volumeKeyPaging", volumeKeyPaging);
		showStatusBar = p.getBoolean("showStatusBar", showStatusBar);
		showBattery = p.getBoolean("showBattery", showBattery);
		pageAnimationEnabled = p.getBoolean("pageAnimationEnabled", pageAnimationEnabled);
		screenOnTime = p.getInt("screenOnTime", screenOnTime);
		orientation = p.getInt("orientation", orientation);
		fontPath = p.getString("fontPath", fontPath);
		// Mirrors the picker fields from the loaded custom colours, the same pairing setColorPair
		// keeps.
		pickerTarget = customBgColor;
		customColor = customTextColor;
	}

	/** Puts back the day colours saved before night mode was switched on. */
	public static void restoreDayColors(Context context) {
		SharedPreferences p = prefs(context);
		// These defaults match the fields' initial values, for when no day colours were ever
		// saved.
		textColor = p.getInt("textColor", 0xFF333333);
		backgroundColor = p.getInt("backgroundColor", -1);
		// If nightMode is still true here, textColor is replaced by the night colour again, so
		// nightMode has to be switched off before this call.
		applyDisplaySettings(null);
	}

	/**
	 * Holds the application context rather than an activity, so the cached value does not keep a
	 * closed activity alive. It is set by every prefs call with a non-null context.
	 */
	private static Context appContext;

	private static SharedPreferences prefs(Context context) {
		if (context != null)
			appContext = context.getApplicationContext();
		return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
