/*
 * Loads settings into one shared Properties. The bundled asset defaults are read first, then the
 * "testHost" file from the app's files dir, whose keys overwrite those of the same name. load must
 * run before readerType or baseUrl are read, since both are copied out at its end. The getters
 * read hostProperties live, so later changes loaded into it show through them.
 */
package com.weltetia.app.reader.hostsettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import android.content.Context;

import com.weltetia.app.reader.MyApplication;

/**
 * The app's settings: the store's hosts and switches, read from the assets file
 * config.properties; the host dialog's file "testHost" (app files dir) overrides them.
 */
public final class ConfigUtil {
	/** The settings in force; the host dialog loads its changes into it. */
	public static final Properties hostProperties = new Properties();
	/** The slide mode chosen in the host dialog (an index into its labels, -1 for none). */
	public static int modeIndex = -1;
	/** The reader the app is built for ("readerType"): 2 and 3 have no PDF plugin. */
	public static int readerType;
	/** Where the reader's fonts are downloaded from ("fontBaseUrl"): base + name + ".jps". */
	public static String baseUrl;

	/** Reads the defaults, then the "testHost" overrides. */
	public static void load() {
		Context context = MyApplication.getAppContext();
		InputStream in = null;
		try {
			in = context.getAssets().open("config.properties");
			hostProperties.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(in);
		}
		in = null;
		// A second load into the same Properties: keys in both files take the override's value,
		// and keys only in the defaults stay.
		try {
			in = context.openFileInput("testHost");
			hostProperties.load(in);
		} catch (IOException e) {
			// no overrides saved
		} finally {
			close(in);
		}
		// Parsed after both loads so overrides win; a missing or non-numeric readerType gives 0.
		readerType = getIntValue("readerType");
		baseUrl = getString("fontBaseUrl", "");
	}

	private static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/** The value, or "" when the key is not set. */
	public static String getString(String key) {
		return hostProperties.getProperty(key, "");
	}

	public static String getString(String key, String defaultValue) {
		return hostProperties.getProperty(key, defaultValue);
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		String value = hostProperties.getProperty(key);
		// Blank values count as missing. Any text other than "true" (case ignored) gives false.
		if (value == null || value.trim().length() == 0)
			return defaultValue;
		return Boolean.parseBoolean(value.trim());
	}

	/** The number, or 0 when the key is not set or not a number. */
	public static int getIntValue(String key) {
		try {
			// Example: " 3 " trims to 3, while "abc" throws inside and gives 0.
			return Integer.parseInt(hostProperties.getProperty(key, "0").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
