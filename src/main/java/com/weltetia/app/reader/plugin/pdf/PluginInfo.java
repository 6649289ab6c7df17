package com.weltetia.app.reader.plugin.pdf;

import android.os.Build;

import com.weltetia.app.reader.helpers.SharedPrefsUtil;

/**
 * State of the downloadable PDF engine plugin: the installed version (pref "pdfVersion"), the
 * latest one the update host announced with its download address, and this device's library
 * suffix (libpdfsdk&lt;suffix&gt;.so).
 */
public final class PluginInfo {
	private static PluginInfo instance;

	/** Library name suffix for this CPU: "-v7a", "-x86", "-mips" or "" for plain ARM. */
	public final String abiSuffix;
	/** Version of the installed plugin, "" or null when none is installed. */
	public String savedVersion;
	/** Latest version from the update host, null until it answered. */
	public String version;
	/** Address of the latest plugin package. */
	public String downloadUrl;
	public String description;
	public String modified;
	public boolean hasUpdate;
	/** Set once a version change has been reported, so it is reported once per run. */
	public boolean updateChecked;
	public boolean skipUpdateCheck;

	private PluginInfo() {
		String abi = Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
		if (abi.startsWith("armeabi-v7a") || abi.startsWith("arm64"))
			abiSuffix = "-v7a";
		else if (abi.startsWith("x86"))
			abiSuffix = "-x86";
		else if (abi.startsWith("mips"))
			abiSuffix = "-mips";
		else
			abiSuffix = "";
		savedVersion = SharedPrefsUtil.getStringPref("pdfVersion");
	}

	public static synchronized PluginInfo get() {
		if (instance == null)
			instance = new PluginInfo();
		return instance;
	}

	/** The announced version, "" while the update host has not answered. */
	public String getVersion() {
		return version != null ? version : "";
	}
}
