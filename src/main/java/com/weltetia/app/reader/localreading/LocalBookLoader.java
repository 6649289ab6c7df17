/*
 * Supplies the title, author and catalog for a locally opened book, and saves reading position and
 * bookmarks through ReadingRecordDao, keyed by ReaderConfig.bookId. clearSelection must run first,
 * since only it fills the bookInfo and catalogData that getBookInfo and getCatalog return.
 */
package com.weltetia.app.reader.localreading;

import android.text.TextUtils;

import com.elnonex.jebkit.BookInfo;
import com.elnonex.jebkit.CatalogInfo;
import com.elnonex.jebkit.NativeJeb;

public final class LocalBookLoader
  extends ReadingController
{
  BookInfo bookInfo;
  
  @Override
  public final void clearSelection() {
    // The native reader is used when the book has a positive id or is not a .txt file, so only a
    // local .txt with an id of 0 or below skips it.
    if ((ReaderConfig.bookId > 0L) || (!ReaderConfig.filePath.endsWith(".txt"))) {

        // Paired with releaseInstance below, around all of the native calls.
        NativeJeb.getInstance();
        this.catalogData = NativeJeb.JEBGetCatalogData(ReaderConfig.deviceId, ReaderConfig.filePath, ReaderConfig.userKey, ReaderConfig.random);

      this.bookInfo = new BookInfo();
      this.bookInfo.book_name = ReaderConfig.bookName;
      this.bookInfo.book_author = ReaderConfig.author;
      boolean nameMissing = TextUtils.isEmpty(this.bookInfo.book_name);
      boolean needInfo = false;
      // A missing title becomes empty and a missing author gets a placeholder; either one triggers
      // a read of the book file's own info.
      if (nameMissing) {
        this.bookInfo.book_name = "";
      }
      if (nameMissing)
        needInfo = true;
      if (TextUtils.isEmpty(this.bookInfo.book_author)) {
        this.bookInfo.book_author = "佚名";
        needInfo = true;
      }
      // 书名或作者缺失时从书籍文件读取信息
      if (needInfo) {
          // The keys go in the same slots as for JEBGetCatalogData: userKey, deviceId, random.
          NativeJeb.JEBGetBookInfo(ReaderConfig.filePath, bookInfo, ReaderConfig.userKey, ReaderConfig.deviceId, ReaderConfig.random);
      }
      NativeJeb.releaseInstance();
    } else {
        // Plain text books copy the config values as they are, and catalogData stays unset.
        this.bookInfo = new BookInfo();
        this.bookInfo.book_name = ReaderConfig.bookName;
        this.bookInfo.book_author = ReaderConfig.author;
    }
  }
  
  @Override
  public final BookInfo getBookInfo() {
    return this.bookInfo;
  }
  
  CatalogInfo[] catalogData;
  
  @Override
  protected final CatalogInfo[] getCatalog() {
    return this.catalogData;
  }
  
  @Override
  public final BookItem getCurrentPosition() {
    // Looks up the record with data_type 0; deleteNote treats a null result as no saved record
    // yet.
    return com.weltetia.app.reader.data.db.ReadingRecordDao.queryRecord("book_id=" + ReaderConfig.bookId + " AND data_type=0");
  }
  
  @Override
  public final boolean deleteNote(ReaderState bookItem) {
    BookItem currentItem = getCurrentPosition();
    if (currentItem == null) {
      currentItem = new BookItem();
    }
    // Stores the given reader state as the book's position record with sync state 1; the method
    // returns false in every case.
    currentItem.setSyncState(1);
    currentItem.setState(bookItem);
      com.weltetia.app.reader.data.db.ReadingRecordDao.saveRecord(currentItem, ReaderConfig.bookId);
    return false;
  }
  
  @Override
  public final long insertNote(BookItem bookItem) {
      // Marks the item as a bookmark before saving; 1 is returned whatever the save does.
      bookItem.setMarkType(BookItem.TYPE_BOOKMARK);
      com.weltetia.app.reader.data.db.ReadingRecordDao.saveRecord(bookItem, ReaderConfig.bookId);
    return 1L;
  }
  
  @Override
  public final void setPageRange(int start, int end) {
      com.weltetia.app.reader.data.db.ReadingRecordDao.updateRange(ReaderConfig.bookId, start, end);
  }
  
  @Override
  public final boolean isRangeValid(int start, int end) {
    return com.weltetia.app.reader.data.db.ReadingRecordDao.containsRange(ReaderConfig.bookId, start, end);
  }
}
