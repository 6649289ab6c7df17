/*
 * Entry points for reading-data sync with the server: startSync covers the user's whole shelf,
 * while startBookSync and the on-read helpers cover one book. Automatic requests pass silent
 * checks (login, ownership, the sync and Wi-Fi-only preferences, network) and start SynService;
 * manual ones show a toast when a check fails and call dispatchState directly. Both paths end in
 * doSyncToLocal, which uploads the local records and has SynResultCallback write the reply to a
 * temp file that applySyncFile parses and applies. The static syncing flag lets one run go at a
 * time, and showConflictDialog offers a choice when local and synced positions differ.
 */
package com.weltetia.app.reader.client.syn;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.helpers.ByteStringCodec;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.common.helpers.NetworkUtil;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.data.db.ReadingRecordDao;
import com.weltetia.app.reader.data.db.BookshelfDao;
import com.weltetia.app.reader.localreading.BookItem;
import com.weltetia.app.reader.localreading.BookReadActivity;
import com.weltetia.app.reader.login.LoginSession;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.plugin.pdf.LePDFActivity;
import com.weltetia.app.reader.util.DataRequest;
import com.weltetia.app.reader.util.FileStorage;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.SubPartnerEncoder;
import com.weltetia.app.reader.util.ui.view.OptionDialogBuilder;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class SynHelper
{
    /**
     * Set when a run starts and checked by every entry point so a second request is refused; it
     * stays set until resetSyncing clears it, which doSyncToLocal does when building the request
     * throws.
     */
    private static boolean syncing = false;
    private static String TAG = "SynHelper";

    /**
     * When isAuto is true, every failed check returns silently and the request goes to SynService
     * as type 3 (whole shelf); when false, the user is told why nothing happens.
     */
    public static void startSync(Context context, boolean isAuto)
    {
        String tag = TAG;
        if (isAuto)
        {
            if (LoginSession.isLoggedIn())
            {
                if (SyncPreferences.isSynchronized())
                {
                    // Proceeds when the Wi-Fi-only preference is off, or when it is on and Wi-Fi
                    // is connected; with the preference on and only mobile data available, the
                    // automatic sync is skipped.
                    if (!SyncPreferences.isWifiOn()
                            || NetworkUtil.isWifiConnected(context))
                    {
                        if (!syncing)
                        {
                            if (NetworkUtil.isNetworkAvailable(context))
                            {
                                // Claimed before startService so that a second automatic call
                                // arriving in the meantime sees the flag and does nothing.
                                syncing = true;
                                Intent intent = new Intent(context,
                                        SynService.class);
                                intent.putExtra("key", 3);
                                // SynService reads key2 as its interactive flag; this intent sets
                                // no key3, so the service falls back to true for allowRetry.
                                intent.putExtra("key2", isAuto);
                                context.startService(intent);
                            }
                        }
                    }
                }
            }
        }
        else
        {
            // The manual path does not consult the sync or Wi-Fi-only preferences; only login, the
            // syncing flag and network availability are checked.
            if (LoginSession.isLoggedIn())
            {
                if (syncing)
                {
                    ToastUtil.show("正在同步中，请稍后再试");
                    return;
                }
                else
                {
                    if (!NetworkUtil.isNetworkAvailable(context))
                    {
                        ToastUtil.show(context.getString(R.string.no_network));
                        return;
                    }
                    // Clears any toast still showing, then runs the sync through dispatchState
                    // rather than SynService: type 3 with book id -1 means the whole shelf, and no
                    // listener is attached.
                    ToastUtil.cancel();
                    syncing = true;
                    dispatchState(3, -1L, null, true);
                    return;
                }
            }
            else
            {
                // Not logged in: a SynStartTask on the current activity's UI thread hands a
                // SynStartDispatch to requireLoginWithFailure, and that runnable calls startSync
                // again with the same flag.
                MyApplication.getInstance().getCurrentActivity().runOnUi(new SynStartTask(context, isAuto));
            }
        }
    }

    public static void resetSyncing()
    {
        syncing = false;
    }

    /**
     * Public single-book entry with isAuto2 true, so the request is built with toJson(true); the
     * on-read helpers below pass false.
     */
    public static void startBookSync(Context context, long id, boolean isAuto)
    {
        startBookSyncCore(context, id, isAuto, true, null);
    }

    /**
     * Runs the same checks as startSync, plus one more: the book's owner id from BookItem3 must be
     * non-empty and equal the logged-in pin. isAuto2 becomes SynService's key3 and then the
     * syncAll flag of SyncBookList.toJson.
     */
    private static void startBookSyncCore(Context context, long bookId,
            boolean isAuto, boolean isAuto2, SyncStateListener syncStateListener)
    {
        String tag = TAG;
        if (isAuto)
        {
            if (LoginSession.isLoggedIn())
            {
                String bookOwnerId = BookItem3.getOwnerId(bookId);
                String currentUserId = LoginSession.getPin();
                if (!TextUtils.isEmpty(bookOwnerId)
                        && !TextUtils.isEmpty(currentUserId)
                        && bookOwnerId.equals(currentUserId))
                {
                    if (SyncPreferences.isSynchronized())
                    {
                        if (!SyncPreferences.isWifiOn()
                                || NetworkUtil.isWifiConnected(context))
                        {
                            if (!syncing)
                            {
                                if (NetworkUtil.isNetworkAvailable(context))
                                {
                                    syncing = true;
                                    Intent intent = new Intent(context,
                                            SynService.class);
                                    // Type 4 makes SynService sync only the book in key1.
                                    intent.putExtra("key", 4);
                                    intent.putExtra("key1", bookId);
                                    intent.putExtra("key2", isAuto);
                                    intent.putExtra("key3", isAuto2);
                                    // The listener is attached through IntentExtrasCache under
                                    // key4, where SynService reads it back with getExtraObject;
                                    // with no listener the key is simply absent.
                                    if (syncStateListener != null)
                                    {
                                        IntentExtrasCache.putExtraObject(intent,
                                                "key4", syncStateListener);
                                    }
                                    context.startService(intent);
                                }
                            }
                        }
                    }
                }
            }
        }
        else
        {
            if (LoginSession.isLoggedIn())
            {
                if (syncing)
                {
                    ToastUtil.show("书签正在同步中，请稍后再试");
                    return;
                }
                else
                {
                    if (!NetworkUtil.isNetworkAvailable(context))
                    {
                        ToastUtil.show(context.getString(R.string.no_network));
                        return;
                    }
                    String bookOwnerId = BookItem3.getOwnerId(bookId);
                    String currentUserId = LoginSession.getPin();
                    // A book bought under another account, or an empty id on either side, stops
                    // the manual sync with a toast about the account.
                    if (TextUtils.isEmpty(bookOwnerId)
                            || TextUtils.isEmpty(currentUserId)
                            || !bookOwnerId.equals(currentUserId))
                    {
                        ToastUtil.show("请使用购买本书时所用账户登录");
                        return;
                    }
                    ToastUtil.cancel();
                    syncing = true;
                    // The listener is null here, so the forwarder that dispatchState builds wraps
                    // none.
                    dispatchState(4, bookId, null, true);
                    return;
                }
            }
            else
            {
                // Not logged in: SynPurchaseCheckTask shows the account toast and requests login;
                // its SynPurchaseDispatch then re-enters through startBookSync with the same book
                // id and isAuto, and with isAuto2 true.
                MyApplication.getInstance().getCurrentActivity().runOnUi(new SynPurchaseCheckTask(context, bookId, isAuto));
            }

        }
    }

    /**
     * Passing -1 as the book id tells doSyncToLocal to gather every book on the user's shelf.
     */
    static void startSyncAll(boolean isAuto, SyncStateListener syncStateListener, boolean isAuto2)
    {
        doSyncToLocal(-1L, isAuto, syncStateListener, isAuto2);
    }

    /**
     * Builds the upload, a SyncBookList of the chosen books with their pending reading records,
     * and posts it through ApiClient. The reply goes to SynResultCallback together with the temp
     * file path computed here and the user id read at the start.
     */
    static void doSyncToLocal(long bookId, boolean isAuto, SyncStateListener syncStateListener, boolean isAuto2)
    {
        String syncUserId = LoginSession.getPin();
        try
        {
            // Uses the same storage type, sub path and file name as applySyncFile, so the file
            // SynResultCallback writes at this path is the one applySyncFile later reads.
            FileStorage storage = new FileStorage(FileStorage.TYPE_PREFER_EXTERNAL);
            storage.setSubPath("temp");
            storage.setFileName("booksyn");
            String tempFilePath = storage.getFullPath();
            Long bookId1 = bookId;
            SyncBookList syncList = new SyncBookList();
            syncList.uuid = SubPartnerEncoder.generateUuid();
            syncList.userId = LoginSession.getPin();
            ArrayList filteredBookList = new ArrayList();
            Iterator bookItem;
            // A specific id yields a one-book list, or an empty list when BookItem3 has no row for
            // it; the request is still sent in that case.
            if (bookId1 != -1L)
            {
                syncList.bookList = new ArrayList();
                BookItem3 bookItem1 = BookItem3.findById(bookId1);
                if (bookItem1 != null)
                {
                    syncList.bookList.add(bookItem1);
                }
                syncList.singleBook = true;
            }
            else
            {
                syncList.singleBook = false;
                syncList.bookList = BookshelfDao.findByUser(LoginSession
                        .getPin());
            }
            bookItem = syncList.bookList.iterator();
            while (bookItem.hasNext())
            {
                BookItem3 item = (BookItem3) bookItem.next();
                // Each book gets a fresh annotations list, so records are uploaded only for books
                // whose syncFlag is non-zero; the rest go up with an empty list.
                item.annotations = new ArrayList();
                if (item.syncFlag != 0)
                {
                    ArrayList list2 = item.annotations;
                    String where = "book_id=" + item.bookId
                            + " AND operating_state <>0";
                    where = where + " ORDER BY offset DESC";
                    // Fills list2, which is the same list object as item.annotations, with the
                    // book's records whose operating_state is not 0, highest offset first.
                    ReadingRecordDao.query(list2, where);
                }
                if (item.annotations.size() > 0)
                {
                    // Progress becomes the getTotal of the first record, the one with the largest
                    // offset: records at offsets 900 and 300 give the total of the 900 record.
                    // With no records, progress keeps its earlier value.
                    item.progress = ((BookItem) item.annotations.get(0)).getTotal();
                }
                filteredBookList.add(item);
            }
            syncList.bookList = filteredBookList;
            RequestTask task = ApiClient.createRequestTask(syncList.toJson(isAuto2));
            task.setShowProgress(false);
            task.setNotifyUser(true);
            task.setPriority(0);
            // The callback keeps bookId, isAuto, the listener and isAuto2 so that a login retry
            // can call doSyncToLocal again with the same arguments.
            task.setListener(new SynResultCallback(syncUserId, tempFilePath, isAuto,
                    bookId, syncStateListener, isAuto2));
            DataRequest.getInstance().execute(task);
        } catch (Exception e)
        {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder();
            sb.append("doSynToLocal>>").append(e.getMessage());
            // Any failure before the request is queued frees the syncing flag and tells the
            // listener, if any, with success false and an empty message.
            resetSyncing();
            if (syncStateListener != null)
            {
                syncStateListener.onComplete(false, "");
            }
        }
    }

    /**
     * Reads the reply saved by SynResultCallback, parses it into a SyncBookList and applies it.
     * SyncBookList.parse returns an object for any non-null JSON, so the result is true whenever
     * the file reads and parses as a JSON object; a missing file, read error or bad JSON gives
     * false. The listener then gets that result with an empty message.
     */
    static boolean applySyncFile(SyncStateListener syncStateListener)
    {
        String tempFilePath;
        boolean succ = false;
        FileStorage storage = new FileStorage(FileStorage.TYPE_PREFER_EXTERNAL);
        storage.setSubPath("temp");
        storage.setFileName("booksyn");
        tempFilePath = storage.getFullPath();
        try
        {
            FileInputStream fis = new FileInputStream(tempFilePath);
            String syncData = ByteStringCodec.read(fis);
            JSONObject jsonObj = new JSONObject(syncData);
            SyncBookList bookList = SyncBookList.parse(jsonObj);
            if (bookList != null)
            {
                bookList.applyLocalChanges();
                succ = true;
            }
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        if (syncStateListener != null)
        {
            syncStateListener.onComplete(succ, "");
        }
        return succ;
    }

    /**
     * Automatic one-book sync from the reader with isAuto2 false; the BookReadSyncCallback travels
     * to SynService through the intent.
     */
    public static void syncBookOnRead(long bookId, BookReadActivity activity)
    {
        startBookSyncCore(activity, bookId, true, false, new BookReadSyncCallback(activity, bookId));
    }

    public static void syncPdfOnRead(long bookId, LePDFActivity activity)
    {
        startBookSyncCore(activity, bookId, true, false, new PdfSyncCallback(activity, bookId));
    }

    /**
     * Runs a sync step right away by type: 3 and 4 both call doSyncToLocal with the given id (-1
     * for the whole shelf) and isAuto false, and 5 applies the saved reply file; -1 and any other
     * type do nothing. Because isAuto is false, SynResultCallback applies the reply itself instead
     * of dispatching type 5.
     */
    public static void dispatchState(int type, long bookId, SyncStateListener syncStateListener, boolean isShowMsg)
    {
        String tag = TAG;
        StringBuilder sb = new StringBuilder();
        sb.append("SynDistribute:state=").append(type).append(" bookId=").append(bookId);

        SyncResultForwarder forwarder = new SyncResultForwarder(syncStateListener, isShowMsg);
        if(type != -1){
        	switch (type){
        	case 3:
        		doSyncToLocal(bookId, false, forwarder, true);
        		break;
        	case 4:
        		doSyncToLocal(bookId, false, forwarder, true);
        		break;
        	case 5:
        		applySyncFile(forwarder);
        		break;
        	}
        }
    }

    /**
     * Shows a dialog when the position in ReadingRecordDao differs from the book's syncRecord, and
     * returns silently when either record is missing or the two match. Mode 2 compares the
     * fraction of the book read, shown as percentages; any other mode compares raw positions,
     * shown as 1-based counts.
     */
    public static void showConflictDialog(long bookId, Context context,
            SyncResultListener syncResultListener, int syncMode)
    {
        String localBookKey;
        String bookKey;
        BookItem bookKey1 = ReadingRecordDao.findByBookId(bookId);
        BookItem3 localBook = BookItem3.findById(bookId);
        if (bookKey1 != null && localBook != null && localBook.syncRecord != null)
        {
            float localProgress = 0.0F;
            float remotePercentage = 0.0F;
            NumberFormat formatter = NumberFormat.getPercentInstance();
            formatter.setMaximumIntegerDigits(3);
            formatter.setMaximumFractionDigits(2);
            if (syncMode != 2)
            {
                // Positions are compared as floats: 4 and 9 with a total of 120 give "5/120" and
                // "10/120", and both use the ReadingRecordDao record's total.
                if (bookKey1.getPosition() != localBook.syncRecord.getPosition())
                {
                    localBookKey = context.getString(R.string.bookmark_conflict_message);
                    bookKey = bookKey1.getTotal() + "";
                    localBookKey = String.format(localBookKey, (int) bookKey1.getPosition() + 1 + "/"
                            + bookKey, (int) localBook.syncRecord.getPosition() + 1 + "/"
                            + bookKey);
                }
                else
                {
                    return;
                }
            }
            else
            {
                String message = context.getString(R.string.bookmark_conflict_message);
                // A zero position or total leaves the local fraction at 0 instead of dividing.
                if (bookKey1.getPosition() != 0.0F && bookKey1.getTotal() != 0L)
                {
                    localProgress = bookKey1.getPosition() / bookKey1.getTotal();
                }
                // When the synced record has no total, the local record's total is the
                // denominator: position 60 over a local total of 240 gives 0.25. If both totals
                // are 0, the synced fraction stays 0.
                if (localBook.syncRecord.getTotal() == 0L)
                {
                    if (bookKey1.getTotal() != 0L)
                    {
                        remotePercentage = localBook.syncRecord.getPosition() / bookKey1
                                .getTotal();
                    }
                }
                else
                {
                    remotePercentage = localBook.syncRecord.getPosition() / localBook.syncRecord
                            .getTotal();
                }
                if (localProgress == remotePercentage)
                {
                    return;
                }
                // Fractions that differ only below the formatter's two decimal places, such as
                // 0.25001 and 0.25002, format to the same string, so no dialog is shown.
                bookKey = formatter.format(localProgress);
                localBookKey = formatter.format((double) remotePercentage);
                if (bookKey.equals(localBookKey))
                {
                    return;
                }
                localBookKey = String.format(message, bookKey, localBookKey);
            }
            OptionDialogBuilder builder = new OptionDialogBuilder(context);
            builder.titleRes = R.string.bookmark_sync_title;
            builder.messageText = localBookKey;
            // OK and cancel each get a listener holding localBook, and only the OK listener also
            // receives syncResultListener.
            builder.setPositiveButtonRes(R.string.ok,
                    new SyncDialogConfirmListener(syncResultListener, localBook))
                    .setNegativeButtonRes(R.string.cancel,
                            new SyncDialogDismissListener(localBook)).show();
        }
    }
}
