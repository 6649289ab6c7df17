/*
 * Decides how a book chosen from a list is opened, downloaded, or bought, and starts the right
 * reader. openOrDownloadBook checks the local BookItem3 record and then downloads, asks whether to
 * download again, or opens the book. openBook sends EPUB-style books (fileType 2) straight to a
 * reader activity and PDF books (fileType 1) through a native-plugin check that ends in
 * openPdfBook. openPdfBook fills the static fields of LocalReadingColors before any reader starts,
 * so those fields must be set first. Large objects reach the next activity through
 * IntentExtrasCache keys, and reading-time changes go out as "action_readbook_time_change"
 * broadcasts.
 */
package com.weltetia.app.reader.action;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.activity.AnimOpenBookActivity;
import com.weltetia.app.reader.activity.ItemLayoutInfo;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.client.BookDownloadHelper;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.hostsettings.ConfigUtil;
import com.weltetia.app.reader.data.BookFileStore;
import com.weltetia.app.reader.localreading.BookReadActivity;
import com.weltetia.app.reader.localreading.LocalReadingColors;
import com.weltetia.app.reader.localreading.PrepareBookReadActivity;
import com.weltetia.app.reader.model.Book;
import com.weltetia.app.reader.model.BookInfo2;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.model.BookKey;
import com.weltetia.app.reader.plugin.DownloadController;
import com.weltetia.app.reader.plugin.FontManager;
import com.weltetia.app.reader.plugin.pdf.LePDFActivity;
import com.weltetia.app.reader.plugin.pdf.LePDFLibraryLoader;
import com.weltetia.app.reader.plugin.pdf.PDFCore;
import com.weltetia.app.reader.plugin.pdf.PluginInfo;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.view.LoadingDialog;
import com.weltetia.app.reader.util.ui.view.OptionDialogBuilder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;

import util.bytes.ByteUtils;

public final class BookOpener {
    /**
     * Branches on the stored item for info.bookId. If it is downloading, it shows a toast and
     * stops. If it is an online_book that is not paused or failed, the download is rerun on a new
     * thread. Any other stored item gets a confirm dialog. When there is no stored item, a fresh
     * download starts from a Book built out of info.
     */
    static void openOrDownloadBook(MyActivity activity, BookInfo2 info, ItemLayoutInfo view) {
        BookItem3 item = BookItem3.findById(info.bookId);
        if (item != null) {
            if (item.status == BookItem3.STATE_DOWNLOADING) {
                ToastUtil.show("\u8be5\u4e66\u6b63\u5728\u4e0b\u8f7d\u4e2d,\u8bf7\u7a0d\u540e\u518d\u9605\u8bfb\uff01");
                // Only closes the caller when it is a PrepareBookReadActivity, so list screens
                // stay open.
                finishPrepareActivity(activity);
            } else if (item.status != BookItem3.STATE_PAUSED && item.status != BookItem3.STATE_FAILED
                    && item.source.equals("online_book")) {
                if (item.source.equals("online_book")) {
                    ProgressDialog dialog = new ProgressDialog(activity);
                    new Thread(new DownloadBookRunnable(item, activity, dialog, view)).start();
                }
            } else {
                // Reached for paused or failed items and for any item whose source is not
                // online_book. The positive button adds the book again.
                ConfirmDialogData data = new ConfirmDialogData();
                data.message = "\u672c\u5730\u5df2\u5b58\u5728\u300a" + info.bookName
                        + "\u300b\uff0c\u662f\u5426\u91cd\u65b0\u4e0b\u8f7d\uff1f";
                data.title = "";
                data.positiveText = "\u662f";
                data.negativeText = "\u5426";
                data.positiveAction = new AddOnlineBookRunnable(info, activity);
                // An "open" action is offered only when a readable copy exists: either it is fully
                // downloaded or it is a built-in book. Otherwise neutralAction stays null.
                if (item.status == BookItem3.STATE_DOWNLOADED || item.source.equals("built_in")) {
                    data.neutralAction = new BookOpenRunnable(item, activity, view);
                }
                showConfirmDialog(activity, data);
            }
        } else {
            // Here the item is null. The book is rebuilt through convertToBookEntity and passed
            // with source "online_book"; the other arguments are passed exactly as shown.
            BookDownloadHelper.downloadBook(activity, convertToBookEntity(info), false, "online_book", 0);
            finishPrepareActivity(activity);
        }
    }

    /**
     * Fetches the book record from the server with a progress indicator. BindCardCallback receives
     * the result along with the view, so it can continue the open flow.
     */
    static void requestBook(MyActivity activity, BookInfo2 info, ItemLayoutInfo view) {
        RequestTask request = ApiClient.bookRequest(String.valueOf(info.bookId));
        request.setShowProgress(true);
        request.setListener(new BindCardCallback(activity, info, view));
        activity.createTaskRunner().execute(request);
    }

    /**
     * Copies the title, message and button texts from data onto an OptionDialogBuilder. The two
     * button listeners get the whole data object, so they can reach positiveAction and
     * neutralAction. Cancelling the dialog is allowed and goes to ActivityCloseListener.
     */
    static void showConfirmDialog(MyActivity activity, ConfirmDialogData data) {
        OptionDialogBuilder dialogBuilder = new OptionDialogBuilder(activity);
        dialogBuilder.titleText = data.title;
        dialogBuilder.messageText = data.message;
        dialogBuilder.setPositiveButtonText(data.positiveText, new BuyCardClickListener(data, activity));
        dialogBuilder.setNegativeButtonText(data.negativeText, new ActivateClickListener(data, activity));
        dialogBuilder.cancelListener = new ActivityCloseListener(activity);
        dialogBuilder.cancelable = true;
        // The filled builder is wrapped in DialogDismissRunnable and handed to runOnUi, which does
        // the rest.
        DialogDismissRunnable runnable = new DialogDismissRunnable(dialogBuilder);
        activity.runOnUi(runnable);
    }


    /**
     * Has two paths, chosen by ConfigUtil.readerType. Types 2 and 3 hand the book to an external
     * component and return early. Every other type opens the PDF in-process with LePDFActivity or
     * AnimOpenBookActivity, after first checking that the document's fonts are present.
     */
    private static void openPdfBook(final BookItem3 item, final MyActivity activity, ItemLayoutInfo view) {
        Intent intent;
        DownloadController downloadController;
        HashSet<String> failedFonts;
        final PluginStartRunnable startRunnable;
        if (ConfigUtil.readerType != 2 && ConfigUtil.readerType != 3) {
            intent = new Intent();
            DownloadController downloadController1 = new DownloadController(new FontManager());
            final PluginStartRunnable startRunnable1 = new PluginStartRunnable(downloadController1);
            // If the native library cannot load, the method returns with no message and without
            // finishing the prepare activity.
            if (!LePDFLibraryLoader.loadNativeLibrary()) {
                return;
            }
            try {
                // Passes each credential as bytes together with its byte length. A failure here is
                // only printed, and the font check below still runs.
                new PDFCore(item.filePath, item.bookKey.getBytes(), item.bookKey.getBytes().length,
                        BookFileStore.getDeviceId().getBytes(), BookFileStore.getDeviceId().getBytes().length,
                        item.random.getBytes(), item.random.getBytes().length, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            LePDFLibraryLoader.initFontmap(FontManager.loadFontmaps());
            downloadController = downloadController1;
            // Gives the names of fonts the document needs but that are missing. An empty set means
            // the book opens at once.
            failedFonts = PDFCore.checkFont();
            startRunnable = startRunnable1;
            // These statics are the shared state that the reader activities read. They must be
            // filled before startActivity.
            LocalReadingColors.deviceId = BookFileStore.getDeviceId();
            LocalReadingColors.bookKey = item.bookKey;
            LocalReadingColors.author = item.author;
            LocalReadingColors.filePath = item.filePath;
            LocalReadingColors.random = item.random;
            LocalReadingColors.bookName = item.title;
            LocalReadingColors.bookId = item.bookId;
            LocalReadingColors.format = item.fileType;
            LocalReadingColors.isOnline = item.source.equals("online_book");
        } else {
            // An item's own deviceId wins. The store's deviceId is the fallback when the item's is
            // empty or null.
            if (!TextUtils.isEmpty(item.deviceId)) {
                LocalReadingColors.deviceId = item.deviceId;
            } else {
                LocalReadingColors.deviceId = BookFileStore.getDeviceId();
            }

            LocalReadingColors.bookKey = item.bookKey;
            LocalReadingColors.author = item.author;
            LocalReadingColors.filePath = item.filePath;
            LocalReadingColors.random = item.random;
            LocalReadingColors.bookName = item.title;
            LocalReadingColors.bookId = item.bookId;
            LocalReadingColors.format = item.fileType;
            LocalReadingColors.isOnline = item.source.equals("online_book");

            String path = item.filePath;
            String key = item.bookKey;
            byte[] keyBytes = key.getBytes();
            int keyLen = key.getBytes().length;
            // Unlike the bundle's "bi" entry, these byte extras always take the device id from
            // BookFileStore, not from the item.
            byte[] deviceIdBytes = BookFileStore.getDeviceId().getBytes();
            int deviceIdLen = BookFileStore.getDeviceId().getBytes().length;
            String random = item.random;
            byte[] randomBytes = random.getBytes();
            int randomLen = random.getBytes().length;
            String filenameString = "file://" + path;
            Intent nativeIntent = new Intent();
            // The explicit component name targets a class in another package. It only resolves
            // when that package is installed.
            nativeIntent.setComponent(new ComponentName("com.cyr.ebookdroid", "com.weltetia.app.reader.plugin.pdf.LePDFActivityC"));
            nativeIntent.setAction("Android.intent.action.MAIN");
            nativeIntent.setFlags(268435456);
            // The short bundle keys copy the LocalReadingColors fields one for one. The raw byte
            // and length extras below go alongside them.
            Bundle bundleData = new Bundle();
            bundleData.putString("bi", LocalReadingColors.deviceId);
            bundleData.putString("bk", LocalReadingColors.bookKey);
            bundleData.putString("ba", LocalReadingColors.author);
            bundleData.putString("bp", LocalReadingColors.filePath);
            bundleData.putString("br", LocalReadingColors.random);
            bundleData.putString("bn", LocalReadingColors.bookName);
            bundleData.putLong("bd", LocalReadingColors.bookId);
            bundleData.putLong("bf", LocalReadingColors.format);
            bundleData.putBoolean("or", LocalReadingColors.isOnline);
            nativeIntent.putExtras(bundleData);
            nativeIntent.putExtra("filename", filenameString);
            nativeIntent.putExtra("key", keyBytes);
            nativeIntent.putExtra("keylen", keyLen);
            nativeIntent.putExtra("deviceid", deviceIdBytes);
            nativeIntent.putExtra("devidlen", deviceIdLen);
            nativeIntent.putExtra("random", randomBytes);
            nativeIntent.putExtra("randomlen", randomLen);

            // writes each open parameter with a 4-byte length prefix
            try {
                // The record order is path, key, device id, random. Each entry is a 4-byte length
                // from ByteUtils.intToBytes followed by that many bytes.
                FileOutputStream fileStream = new FileOutputStream("/mnt/sdcard/dramtest");
                BufferedOutputStream bufferedStream = new BufferedOutputStream(fileStream);
                bufferedStream.write(ByteUtils.intToBytes(path.length()), 0, 4);
                bufferedStream.write(path.getBytes(), 0, path.length());
                bufferedStream.write(ByteUtils.intToBytes(keyLen), 0, 4);
                bufferedStream.write(keyBytes, 0, keyLen);
                bufferedStream.write(ByteUtils.intToBytes(deviceIdLen), 0, 4);
                bufferedStream.write(deviceIdBytes, 0, deviceIdLen);
                bufferedStream.write(ByteUtils.intToBytes(randomLen), 0, 4);
                bufferedStream.write(randomBytes, 0, randomLen);
                bufferedStream.close();
                fileStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The external reader is started even when the file write above has failed.
            activity.startActivity(nativeIntent);
            finishPrepareActivity(activity);
            return;
        }
        // With a view, AnimOpenBookActivity gets both the view ("key1") and the item ("key")
        // through the cache. Without one, LePDFActivity starts with no extras and relies on the
        // statics set above.
        if (view != null) {
            intent.setClass(activity, AnimOpenBookActivity.class);
            String key1 = IntentExtrasCache.generateKey();
            IntentExtrasCache.putObject(key1, view);
            intent.putExtra("key1", key1);
            String key2 = IntentExtrasCache.generateKey();
            IntentExtrasCache.putObject(key2, item);
            intent.putExtra("key", key2);
        } else {
            intent.setClass(activity, LePDFActivity.class);
        }

        // Missing fonts postpone the open. The font dialog gets the download thread, which has not
        // been started, and the finished intent. The loading dialog's cancel runs startRunnable.
        if (!failedFonts.isEmpty()) {
            LoadingDialog loadingDialog = ToastUtil.createLoadingDialog(activity, startRunnable);
            PluginLoadRunnable2 fontLoadRunnable = new PluginLoadRunnable2(failedFonts, loadingDialog, downloadController, item, activity, view);
            Thread downloadThread = new Thread(fontLoadRunnable);
            StringBuffer fontList = new StringBuffer();

            for (String font : failedFonts) {
                fontList.append(font).append("\n");
            }

            String message = fontList.append("是否下载？").toString();
            // The lost_font string is formatted with the missing count. For example, two missing
            // fonts give 2, and the message lists one font per line before the prompt.
            String title = String.format(activity.getString(R.string.lost_font), failedFonts.size());
            ToastUtil.createFontDialog(activity, title, message, downloadThread, intent).create().show();
            return;
        }

        // Code 2 is the same code openBook sends when it opens a book.
        broadcastReadTime(item, 2);
        activity.startActivity(intent);
        finishPrepareActivity(activity);
    }

    /**
     * Returns true once it has shown the online-connect dialog because the book helper's status is
     * nonzero. It returns false when the status is 0, leaving the resume to the caller.
     */
    public static boolean handlePdfResume(LePDFActivity activity) {
        boolean handled = true;
        if (activity.getBookHelper().status != 0) {
            BookReadActivity.showOnlineConnectDialog(activity.getBookHelper(), activity);
        } else {
            handled = false;
        }

        return handled;
    }

    /**
     * Marks a change with code 1 and passes the BookKey through the cache under "key1". It is sent
     * through the current activity, so the broadcast is dropped when there is none.
     */
    public static void broadcastBookChange(BookKey key) {
        Intent intent = new Intent("action_readbook_time_change");
        intent.putExtra("key", 1);
        String keyValue = IntentExtrasCache.generateKey();
        IntentExtrasCache.putObject(keyValue, key);
        intent.putExtra("key1", keyValue);
        if (MyApplication.getInstance().getCurrentActivity() != null) {
            MyApplication.getInstance().getCurrentActivity().sendBroadcast(intent);
        }
    }

    /**
     * Sent through the application context, so it goes out even with no activity in front. code
     * becomes the "key" extra.
     */
    public static void broadcastReadTime(BookItem3 item, int code) {
        Intent intent = new Intent("action_readbook_time_change");
        intent.putExtra("key", code);
        String keyValue = IntentExtrasCache.generateKey();
        IntentExtrasCache.putObject(keyValue, item);
        intent.putExtra("key1", keyValue);
        MyApplication.getInstance().getApplicationContext().sendBroadcast(intent);
    }

    public static void finishPrepareActivity(MyActivity activity) {
        if (activity instanceof PrepareBookReadActivity) {
            activity.finish();
        }
    }

    /**
     * Loads the bookshelf at request priority 1 without a progress indicator.
     * ResponseHandlerCallback takes the result.
     */
    public static void loadBookshelf(MyActivity ctx) {
        RequestTask request = ApiClient.bookshelfRequest();
        request.setPriority(1);
        ResponseHandlerCallback callback = new ResponseHandlerCallback(ctx);
        request.setListener(callback);
        ctx.createTaskRunner().execute(request);
    }

    /**
     * Copies the list fields into a new Book. orderId gets the bookId, because BookInfo2 has no
     * order id of its own here.
     */
    public static Book convertToBookEntity(BookInfo2 info) {
        final Book book = new Book();
        book.bookId = info.bookId;
        book.bookType = info.bookType;
        book.size = info.size;
        book.author = info.author;
        book.imageUrl = info.imageUrl;
        book.price = info.price;
        book.bookName = info.bookName;
        book.orderId = info.bookId;
        return book;
    }

    /**
     * Does nothing for a null book. Otherwise it requests the download record and passes activate
     * on to GoToReadOnlineCallback.
     */
    public static void requestBookDownload(BookInfo2 book, MyActivity activity, ItemLayoutInfo itemLayoutInfo, boolean activate) {
        if (book != null) {
            RequestTask request = ApiClient.downloadRequest(String.valueOf(book.bookId));
            request.setShowProgress(true);
            GoToReadOnlineCallback onlineCallback = new GoToReadOnlineCallback(activity, book, itemLayoutInfo, activate);
            request.setListener(onlineCallback);
            activity.createTaskRunner().execute(request);
        }
    }

    public static void openBook(final BookItem3 item, final MyActivity activity, ItemLayoutInfo view) {
        Intent intent;
        boolean flag;
        // The read time is saved first. A DOWNLOADED item is then moved to OPENED and saved a
        // second time, so opening it twice does not reset the state.
        item.lastReadTime = System.currentTimeMillis();
        item.save();
        if (item.status == BookItem3.STATE_DOWNLOADED) {
            flag = true;
        } else {
            flag = false;
        }
        if (flag) {
            item.status = BookItem3.STATE_OPENED;
            item.save();
        }

        // fileType 2 opens the built-in reader and then falls through to finishPrepareActivity.
        // fileType 1 returns from inside its own branch. Any other type only closes the prepare
        // activity.
        if (item.fileType == 2) {
            intent = new Intent();
            if (view != null) {
                intent.setClass(activity, AnimOpenBookActivity.class);
                String key1 = IntentExtrasCache.generateKey();
                IntentExtrasCache.putObject(key1, view);
                intent.putExtra("key1", key1);
                String key = IntentExtrasCache.generateKey();
                IntentExtrasCache.putObject(key, item);
                intent.putExtra("key", key);
            } else {
                intent.setClass(activity, BookReadActivity.class);
                String key = IntentExtrasCache.generateKey();
                IntentExtrasCache.putObject(key, item);
                intent.putExtra("key", key);
            }

            broadcastReadTime(item, 2);
            activity.startActivity(intent);
        } else if (item.fileType == 1) {
            // The DownloadController belongs to this open attempt. PluginStopRunnable runs when
            // the loading dialog is cancelled.
            final DownloadController downloadController = new DownloadController(new FontManager());
            PluginStopRunnable onCancel = new PluginStopRunnable(downloadController, activity);
            // the plugin is installed and needs no update
            if (LePDFLibraryLoader.getNativeLibFile().exists() && !LePDFLibraryLoader.markVersionChanged()) {
                // openPdfBook finishes the prepare activity itself, so this path returns straight
                // away.
                openPdfBook(item, activity, view);
                return;
            }
            LoadingDialog dialog = ToastUtil.createLoadingDialog(activity, onCancel);
            HashSet<String> libraries = new HashSet<String>();
            // The plugin file name is built from the ABI suffix in PluginInfo. For example, a
            // suffix "_x86" gives "libpdfsdk_x86".
            libraries.add("libpdfsdk" + PluginInfo.get().abiSuffix);
            PluginLoadRunnable loadRunnable = new PluginLoadRunnable(libraries, dialog, downloadController, activity, item, view);
            Thread downloadTask = new Thread(loadRunnable);
            String title = activity.getString(R.string.plugintitle);
            File nativeFile = LePDFLibraryLoader.getNativeLibFile();
            // A library that is already on disk means the dialog is offering an update, so the
            // title changes to match.
            if (nativeFile.exists()) {
                title = activity.getString(R.string.softwareUpdate);
            }

            String message = activity.getString(R.string.pluginmsg);
            String version = PluginInfo.get().version;
            // A null version means no plugin is available for this device. The download thread is
            // dropped, and the dialog only reports that PDF is not supported. An empty version
            // keeps the plain message.
            if (version != null) {
                if (!TextUtils.isEmpty(version)) {
                    message += "?\n版本:" + version;
                }
            } else {
                downloadTask = null;
                message = activity.getString(R.string.pdf_not_support);
            }
            // The dialog owns the unstarted download thread. The prepare activity is not finished
            // on this path.
            ToastUtil.createDownloadDialog(activity, title, message, downloadTask).show();
            return;
        }

        finishPrepareActivity(activity);
    }
}
