package com.weltetia.app.reader.client.syn;

import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.data.db.ReadingRecordDao;
import com.weltetia.app.reader.data.db.BookshelfDao;
import com.weltetia.app.reader.localreading.BookItem;
import com.weltetia.app.reader.login.LoginSession;
import com.weltetia.app.reader.model.BookItem3;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of a sync request and of the parsed sync response. bookList holds BookItem3 entries;
 * singleBook is true when only one book is synced.
 */
public final class SyncBookList
{
    public ArrayList bookList;
    public int code;
    public boolean singleBook;
    public String message;
    public String userId;
    public String uuid;

    /**
     * bookList stays null until set. toJson needs it set; parse and applyLocalChanges allow it to
     * be null.
     */
    public SyncBookList()
    {
        this.code = 0;
        this.singleBook = false;
        this.message = "";
    }

    /**
     * Returns null only for a null object. A JSON error after creation, such as a missing "list",
     * is caught, and the partly filled item is returned.
     */
    private static BookItem3 parseBook(JSONObject obj)
    {
        BookItem3 item = null;
        try
        {
            if (obj != null)
            {
                item = new BookItem3();
                item.bookId = BookDataParser.getLong(obj, "ebookId");
                item.orderId = String.valueOf(BookDataParser.getLong(obj, "orderId"));
                item.version = BookDataParser.getLong(obj,
                        "version");
                JSONArray items = obj.getJSONArray("list");
                if (items != null)
                {
                    ArrayList list = new ArrayList();
                    int i = 0;
                    for (i = 0; i < items.length(); ++i)
                    {
                        JSONObject itemobj = items.getJSONObject(i);
                        // Each annotation is tagged with this book's id.
                        list.add(BookItem.parse(itemobj, item.bookId));
                    }
                    item.annotations = list;
                }
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return item;
    }

    /**
     * Returns null only for null input. If "bookList" is missing, the result keeps code and
     * message and has a null bookList.
     */
    public static final SyncBookList parse(JSONObject json)
    {
        SyncBookList item = null;
        if (json != null)
        {
            try
            {
                item = new SyncBookList();
                item.code = BookDataParser.getInt(
                        json, "code");
                item.message = BookDataParser.getString(json, "message");
                JSONArray items = json.getJSONArray("bookList");
                if (items != null)
                {
                    ArrayList list = new ArrayList();
                    int i = 0;
                    for (i = 0; i < items.length(); ++i)
                    {
                        JSONObject objItem = items.getJSONObject(i);
                        list.add(SyncBookList.parseBook(objItem));
                    }
                    item.bookList = list;
                }
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return item;
    }

    /**
     * Example shape: {"uuid":..., "userId":..., "bookList":[...]}. singleBook and syncAll are
     * passed to BookItem3.toJson for every entry. A null uuid or userId leaves that key out,
     * because JSONObject.put removes a key given null. Only JSONException is caught, so a null
     * bookList throws.
     */
    public final JSONObject toJson(boolean syncAll)
    {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try
        {
            Iterator itor = this.bookList.iterator();
            while (itor.hasNext())
            {
                BookItem3 item = (BookItem3) itor.next();
                if (this.singleBook)
                {
                    array.put(BookItem3.toJson(item, true, syncAll));
                    continue;
                }
                array.put(BookItem3.toJson(item, false, syncAll));
            }
            json.put("uuid", this.uuid);
            json.put("userId", this.userId);
            json.put("bookList", array);
        } catch (JSONException jex)
        {
            jex.printStackTrace();
        }
        return json;
    }

    /**
     * Writes the parsed server changes to the local database, book by book.
     */
    public final void applyLocalChanges()
    {
        if (this.bookList != null)
        {
            Iterator bookItem = this.bookList.iterator();
            while (bookItem.hasNext())
            {
                BookItem3 item = (BookItem3) bookItem.next();
                if (item.annotations != null)
                {
                    Iterator annotationItem = item.annotations.iterator();
                    while (annotationItem.hasNext())
                    {
                        BookItem annotation = (BookItem) annotationItem.next();
                        // Sync state 0: merge into the book's local data_type=0 record, or save
                        // the annotation itself when no such record exists.
                        if (annotation.getSyncState() == 0)
                        {
                            BookItem localItem = ReadingRecordDao.queryRecord("book_id="
                                    + item.bookId + " AND data_type=0");
                            if (localItem == null)
                            {
                                annotation.setSyncState(0);
                                annotation.save(false, false);
                            }
                            else
                            {
                                localItem.setSyncState(0);
                                localItem.setRemoteState(annotation
                                        .getRemoteState());
                                localItem.setOffset(annotation.getOffset());
                                localItem.save(false, true);
                                BookItem3.updateSyncRecord(annotation,
                                        item.bookId);
                            }
                        }
                        else if (annotation.getRemoteState() == 0)
                        {
                            // Operation type 0 removes the annotation by its id and offset.
                            ReadingRecordDao.deleteAnnotation(annotation.getId(),
                                    annotation.getOffset());
                        }
                        else if (annotation.getRemoteState() == 1)
                        {
                            // Operation type 1 is saved locally with sync state 0. A failed save
                            // is ignored so the remaining annotations still apply.
                            annotation.setSyncState(0);
                            try
                            {
                                annotation.save(false, false);
                            } catch (Exception ex)
                            {
                            }
                        }
                    }
                }
                // Runs for every book, even one without annotations. It records the server version
                // and resets the local state.
                BookItem3.updateVersion(item.version, item.bookId);
                BookItem3.setLocalState(0, item.bookId);
            }
            ArrayList list2 = BookshelfDao.findByUser(LoginSession.getPin());
            Iterator bookItem2 = list2.iterator();
            while (bookItem2.hasNext())
            {
                BookItem3 userBook = (BookItem3) bookItem2.next();
                ReadingRecordDao.updateTimestamp(userBook.bookId,
                        0L);
                // The records deleted here (operating_state 3) went to the server with this sync:
                // they can go now; the book's other records stay.
                ReadingRecordDao.purgeDeleted(userBook.bookId);
            }
        }
    }
}
