/*
 * Collects the values that identify this client to the server: the partner and sub-partner ids
 * from the config, the installed package's version name and code, and an install id. It gives them
 * either as a query suffix or as a JSON object. Both forms read the same sources on every call,
 * except the install id, which is cached in a static field after its first read or creation. The
 * version lookups fall back to -1 and "" when the package cannot be found.
 */
package com.weltetia.app.reader.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.hostsettings.ConfigUtil;

/**
 * The client's identity sent to the server: partner (channel) ids, version and this install's
 * id, as url parameters or as a JSON body.
 */
public final class SubPartnerEncoder {
	/**
	 * The cached install id, filled by the first generateUuid and read and written only under that
	 * method's class lock.
	 */
	private static String uuid;

	public static int getVersionCode() {
		Context context = MyApplication.getAppContext();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	public static String getVersionName() {
		Context context = MyApplication.getAppContext();
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name != null ? name : "";
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** This install's id: made once, then kept in the preferences. */
	public static synchronized String generateUuid() {
		// synchronized keeps two first callers from making two different ids; the static cache
		// spares later calls the preference read.
		if (uuid == null) {
			SharedPreferences prefs = AppSettings.getPreferences();
			uuid = prefs.getString("uuid", null);
			if (uuid == null) {
				uuid = UUID.randomUUID().toString();
				// commit writes synchronously, so the id is stored before it is first returned.
				prefs.edit().putString("uuid", uuid).commit();
			}
		}
		return uuid;
	}

	/** "&partner=..&subPartner=..&clientVersion=..&build=..&uuid=..", values URL-encoded. */
	public static String getQuerySuffix() {
		// ConfigUtil.getString is called with "10005" for the partner and "" for the sub-partner.
		// Every value except build, which is a number, is URL-encoded. The leading & lets the
		// suffix follow a url that already has a query.
		return "&partner=" + encode(ConfigUtil.getString("partnerID", "10005"))
				+ "&subPartner=" + encode(ConfigUtil.getString("subPartnerID", ""))
				+ "&clientVersion=" + encode(getVersionName())
				+ "&build=" + getVersionCode()
				+ "&uuid=" + encode(generateUuid());
	}

	/** The same values as a JSON body. */
	public static JSONObject encode() {
		JSONObject json = new JSONObject();
		try {
			json.put("partner", ConfigUtil.getString("partnerID", "10005"));
			json.put("subPartner", ConfigUtil.getString("subPartnerID", ""));
			json.put("clientVersion", getVersionName());
			// build goes in as a number; the other values go in as text.
			json.put("build", getVersionCode());
			json.put("uuid", generateUuid());
		} catch (JSONException e) {
			// Not reached: the keys are fixed and none of the values is a non-finite number.
			throw new IllegalStateException(e);
		}
		return json;
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Reached only if UTF-8 were unsupported, which Java does not allow; the value would
			// then be returned unencoded.
			return value;
		}
	}
}
