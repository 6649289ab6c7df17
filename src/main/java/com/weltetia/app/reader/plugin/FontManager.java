/*
 * Downloads fonts or the native PDF plugin, decrypts and unpacks them, and keeps a JSON font map
 * on disk. downloadFonts loops over the requested names and calls downloadFont for each one.
 * downloadFont fetches the file through HttpClient, and installFont then decrypts, unzips and
 * locates the result. Dialog steps are posted to the UI thread, and a DownloadController shared
 * with the caller holds the run state for cancelling. Installed font paths become Fontmap entries
 * that are merged into the config file read by loadFontmaps.
 */
package com.weltetia.app.reader.plugin;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.helpers.ZipUtil;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.DownloadTask;
import com.weltetia.app.reader.client.HttpClient;
import com.weltetia.app.reader.client.TaskCallback;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.hostsettings.ConfigUtil;
import com.weltetia.app.reader.plugin.pdf.Fontmap;
import com.weltetia.app.reader.plugin.pdf.LePDFLibraryLoader;
import com.weltetia.app.reader.plugin.pdf.PluginInfo;
import com.weltetia.app.reader.plugin.pdf.PluginUpgrader;
import com.weltetia.app.reader.util.CipherKeys;
import com.weltetia.app.reader.util.FileStorage;
import com.weltetia.app.reader.helpers.FileUtil;
import com.weltetia.app.reader.util.ui.view.LoadingDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONException;
import org.json.JSONObject;

public final class FontManager {
    static FileStorage fontStore;
    static String fontConfigPath = null;

    static {
        fontStore = new FileStorage(FileStorage.TYPE_PREFER_EXTERNAL);
        fontStore.setSubPath("fonts");
        fontStore.setFileName("font.cfg");
        fontConfigPath = fontStore.getFullPath();
    }

    /**
     * Returns one Fontmap per config entry, read from the m_index, m_key and m_path fields of each
     * value object.
     */
    public static Fontmap[] loadFontmaps() {
        JSONObject allfonts = FileUtil.readJsonFile(fontConfigPath);
        ArrayList<String> error = new ArrayList<>();
        int i = 0;
        // The array is sized to all entries, so a slot whose font file is missing stays null;
        // three entries with the second missing give [a, null, c].
        Fontmap[] fontarray = new Fontmap[allfonts.length()];
        try {
            Iterator<String> it = allfonts.keys();
            while (true) {
                int i2 = i;
                if (!it.hasNext()) {
                    break;
                }
                JSONObject obj = allfonts.getJSONObject(it.next());
                Fontmap font = new Fontmap();
                font.m_index = obj.getInt("m_index");
                font.m_key = obj.getString("m_key");
                font.m_path = obj.getString("m_path");
                if (new File(font.m_path).exists()) {
                    fontarray[i2] = font;
                } else {
                    error.add(font.m_key);
                }
                i = i2 + 1;
            }
            // Missing entries are removed by m_key, which matches the object key because
            // saveFontmaps stores each entry under it. The file is then rewritten, so the next
            // call returns no nulls.
            if (error.size() > 0) {
                Iterator<String> it2 = error.iterator();
                while (it2.hasNext()) {
                    allfonts.remove(it2.next());
                }
                new File(fontConfigPath).delete();
                FileUtil.writeFile(fontConfigPath, allfonts.toString().getBytes());
            }
        } catch (JSONException e) {
            // A malformed entry ends the loop, which leaves the later slots null and skips the
            // pruning step.
            e.printStackTrace();
        }
        return fontarray;
    }

    /**
     * Merges entries into the existing config, and an entry whose m_key is already present
     * replaces the old one.
     */
    private static void saveFontmaps(List fontlist) {
        try {
            JSONObject allfonts = FileUtil.readJsonFile(fontConfigPath);
            Iterator it = fontlist.iterator();
            while (it.hasNext()) {
                Fontmap font = (Fontmap) it.next();
                JSONObject obj = new JSONObject();
                obj.put("m_key", font.m_key);
                obj.put("m_index", font.m_index);
                obj.put("m_path", font.m_path);
                allfonts.put(font.m_key, obj);
            }
            FileUtil.writeFile(fontConfigPath, allfonts.toString().getBytes());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads each name in turn. When isNative is set, it fetches the plugin library from the
     * PluginInfo URL instead of a font named by the key. Every path returns false.
     */
    public static boolean downloadFonts(HashSet fonts, LoadingDialog loadingDialog, boolean isNative, DownloadController controller) {
        // State 1 means running; cancel() sets 4, which the loop checks before each item.
        controller.state = 1;
        MyApplication.getInstance().getCurrentActivity().runOnUi(new ShowDialogTask(loadingDialog));
        // A one-element array, so the progress listener reads the count that is updated below.
        int[] remainCount = {0};
        TaskCallback listener = new DownloadProgressListener(remainCount, loadingDialog);
        ArrayList path = new ArrayList<>();
        int i = 0;
        for (Object key : fonts) {
            // A cancelled run returns at once, without the dismiss and save steps below.
            if (controller.state != 1) {
                return false;
            }
            String base_url = null;
            if (isNative) {
                base_url = PluginInfo.get().downloadUrl;
                // With no URL known, the updater is asked and the URL read again. If it is still
                // null, the dialog is dismissed and the run ends with an error toast.
                if (base_url == null) {
                    PluginUpgrader.checkUpdate();
                    MyApplication.getInstance().getCurrentActivity().runOnUi(new DismissLoadingTask(loadingDialog));
                    PluginUpgrader.checkUpdate();
                    base_url = PluginInfo.get().downloadUrl;
                    if (base_url == null) {
                        MyApplication.getInstance().getCurrentActivity().runOnUi(new DismissErrorTask(loadingDialog));
                        ToastUtil.show(MyApplication.getInstance().getCurrentActivity().getString(R.string.network_error));
                        return false;
                    }
                }
            } else {
                // A font named A is fetched from the configured base URL followed by A.jps.
                base_url = ConfigUtil.baseUrl + key + ".jps";
            }
            String url = base_url;
            // The count includes the item about to download, so three names show 3, 2, then 1.
            remainCount[0] = fonts.size() - i;
            i++;
            String filePath = downloadFont(url, (String) key, listener, isNative, controller);
            // A failed item shows a toast with its name and ends the loop, but fonts installed
            // before it are still saved.
            if (filePath == null) {
                ToastUtil.show(MyApplication.getAppContext().getString(R.string.download_err) + ((String) key));
                break;
            }
            path.add(filePath);
        }
        MyApplication.getInstance().getCurrentActivity().runOnUi(new DismissCompleteTask(loadingDialog));
        // Only font runs with at least one installed file record results, and the native
        // createFontmap builds the entries from the paths.
        if (!isNative) {
            String[] finalPath = new String[path.size()];
            for (int i2 = 0; i2 < finalPath.length; i2++) {
                finalPath[i2] = (String) path.get(i2);
            }
            if (finalPath.length > 0) {
                saveFontmaps(LePDFLibraryLoader.createFontmap(finalPath));
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * Fetches one file into storage named after fontname and returns the installed file's path. It
     * returns null when the request is not ready or installing fails.
     */
    private static String downloadFont(String url, String fontname, TaskCallback TaskCallback, boolean isNative, DownloadController controller) {
        DownloadTask task = null;
        String installFont = null;
        try {
            HttpUriRequest currentRequest = new HttpGet(url);
            task = new DownloadTask(0, currentRequest);
            // Published before executing, so cancel() can stop this request.
            controller.currentTask = task;
            task.retryCount = 0;
            task.listener = TaskCallback;
            FileStorage fileStorage = new FileStorage(FileStorage.TYPE_PREFER_EXTERNAL);
            fileStorage.cancel();
            fileStorage.setFileName(fontname);
            task.storage = fileStorage;
            FileInputStream fis = null;
            File file = new File(fileStorage.getFullPath());
            if (file.exists()) {
                file.delete();
            }
            if (file.exists()) {
                fis = new FileInputStream(file);
            }
            if (fis != null && fis.available() > 10) {
                task.position = fis.available();
            }
            // A nonzero position requests the rest of the file; for example, 2048 sends Range:
            // bytes=2048-.
            if (task.position > 0) {
                currentRequest.addHeader("Range", "bytes=" + task.position + "-");
            }
            DownloadTask task2 = HttpClient.execute(task);
            if (task2.ready && task2.response != null) {
                String dirPath = null;
                // The plugin unpacks into the app's private lib directory, and fonts unpack into
                // the fonts directory of storage.
                if (isNative) {
                    dirPath = MyApplication.getAppContext().getDir("lib", 0).getAbsolutePath();
                } else {
                    FileStorage fileStorage1 = new FileStorage(FileStorage.TYPE_PREFER_EXTERNAL);
                    fileStorage1.cancel();
                    fileStorage1.setSubPath("fonts/");
                    dirPath = fileStorage1.getDirectoryPath();
                }
                installFont = installFont(task2.storage.getFile(), fontname, dirPath, isNative);
                // The listener hears of the task only after installation, whether installation
                // succeeded or not.
                TaskCallback.onTaskUpdate(task2);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (ZipException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        }
        return installFont;
    }

    /**
     * Decrypts the download to fontname plus .j beside it, unzips that into rootDirPath and
     * deletes both files. It then returns the expected result's path if that file exists.
     */
    private static String installFont(File fontfile, String fontname, String rootDirPath, boolean isNative) {
        File libFile;
        if (isNative) {
            // The result of this existence check is not used
            try {
                LePDFLibraryLoader.getNativeLibFile().exists();
            } catch (Exception e3) {
                e3.printStackTrace();
                return null;
            }
        }
        try {
            CipherKeys.decryptFile(fontfile.getAbsolutePath(), fontfile.getParentFile().getAbsolutePath() + File.separator + fontname + ".j");
            // fontfile plus .j names the decrypted file only because downloadFont stores the
            // download under fontname.
            ZipUtil.unzipAll(fontfile.getAbsolutePath() + ".j", rootDirPath);
            new File(fontfile.getParentFile().getAbsolutePath() + File.separator + fontname + ".j").delete();
            fontfile.delete();
            if (isNative) {
                libFile = LePDFLibraryLoader.getNativeLibFile();
            } else {
                // A font must unpack as fontname plus .TTF directly in rootDirPath.
                libFile = new File(rootDirPath + File.separator + fontname + ".TTF");
            }
            if (!libFile.exists()) {
                return null;
            }
            if (isNative) {
                LePDFLibraryLoader.initFonts(PluginInfo.get().savedVersion);
            }
            return libFile.getAbsolutePath();
        } catch (ZipException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        } catch (Exception e3) {
            e3.printStackTrace();
            return null;
        }
    }
}
