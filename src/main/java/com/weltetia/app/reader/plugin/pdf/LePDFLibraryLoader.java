/*
 * Loads the downloaded native PDF library after the bundled ebr library and records its version
 * through PluginUpgrader. The library's file name carries the ABI suffix from PluginInfo. A static
 * flag means loading happens only until the first success.
 */
package com.weltetia.app.reader.plugin.pdf;

import android.text.TextUtils;

import com.weltetia.app.reader.MyApplication;

import java.io.File;
import java.util.List;

public class LePDFLibraryLoader {
    private static boolean loaded = false;
    public static boolean nativeAvailable = false;
    public static int fallbackMode = 0;
    public static int defaultMode = 1;
    static PluginInfo abi = PluginInfo.get();

    public static native synchronized List createFontmap(String[] strArr);

    public static native synchronized void initFontmap(Fontmap[] fontmapArr);

    public static native synchronized String sdkVersion();

    /**
     * Maps each known ABI suffix to a fixed code string, and any other suffix to "-1".
     */
    public static String getAbiSuffixCode() {
        return abi.abiSuffix.equals("-v7a") ? "11" : abi.abiSuffix.equals("-x86") ? "9" : abi.abiSuffix.equals("") ? "10" : abi.abiSuffix.equals("-mips") ? "-13" : "-1";
    }

    /**
     * Builds the path app lib dir/libpdfsdk plus suffix plus .so; for example, suffix -v7a gives
     * libpdfsdk-v7a.so.
     */
    public static File getNativeLibFile() {
        File libPath = MyApplication.getAppContext().getDir("lib", 0);
        StringBuilder builder = new StringBuilder();
        builder.append(libPath.getAbsolutePath()).append(File.separator).append("libpdfsdk");
        builder.append(abi.abiSuffix).append(".so");
        return new File(builder.toString());
    }

    /**
     * With an empty saved version, the version the loaded library reports is recorded. Otherwise
     * the saved value is kept when it matches PluginInfo's version, and it is replaced by the
     * library's own version when it does not. Nothing is saved if loading fails.
     */
    public static void initFonts(String curVersion) {
        if (TextUtils.isEmpty(curVersion)) {
            if (loadNativeLibrary()) {
                PluginUpgrader.savePdfVersion(sdkVersion());
            }
        } else {
            if (!loadNativeLibrary()) {
                return;
            }
            if (!curVersion.equals(PluginInfo.get().getVersion())) {
                PluginUpgrader.savePdfVersion(sdkVersion());
            } else {
                PluginUpgrader.savePdfVersion(curVersion);
            }
        }
    }

    public static boolean markVersionChanged() {
        PluginInfo currInfo = PluginInfo.get();
        // True at most once per PluginInfo instance, because updateChecked is set here. Both
        // versions must be non-empty and differ when case is ignored.
        if (!currInfo.updateChecked && !TextUtils.isEmpty(currInfo.savedVersion) && !TextUtils.isEmpty(currInfo.getVersion()) && !currInfo.savedVersion.equalsIgnoreCase(currInfo.getVersion())) {
            currInfo.updateChecked = true;
            return true;
        }
        return false;
    }

    static {
        // With version 1.0 on the -v7a ABI, a library file without the suffix is deleted at class
        // load.
        if (PluginInfo.get().getVersion().equals("1.0") && abi.abiSuffix.equals("-v7a")) {
            File oldLibFile = new File(getNativeLibFile().getAbsolutePath().replace("-v7a", ""));
            if (oldLibFile.exists()) {
                oldLibFile.delete();
            }
        }
    }

    public static boolean loadNativeLibrary() {
        if (!loaded) {
            try {
                System.loadLibrary("ebr");
                // A zero-length library file is deleted, and false is returned without setting
                // loaded.
                if (getNativeLibFile().length() == 0) {
                    getNativeLibFile().delete();
                    return false;
                }
                System.load(getNativeLibFile().getAbsolutePath());
                loaded = true;
                // Status text is built but never logged
                StringBuilder builder = new StringBuilder();
                builder.append("Native graphics ").append(nativeAvailable ? "available" : "not available");
                sdkVersion();
                return true;
            } catch (Throwable th) {
                // Any load error deletes the library file and leaves loaded false, so later calls
                // return false until the file is installed again.
                if (getNativeLibFile().exists()) {
                    getNativeLibFile().delete();
                }
                th.printStackTrace();
                return false;
            }
        }
        return true;
    }
}
