/*
 * Holds one reading-progress or bookmark record and moves it between the reader, the local table
 * and the sync server. setState copies the current page's engine position and progress into it.
 * save writes it through ReadingRecordDao, and parse and toJson convert it to and from the
 * server's JSON keys. The id stays -1 until the first insert, and that value decides between
 * insert and update.
 */
package com.weltetia.app.reader.localreading;

import com.elnonex.jebkit.BookMark;
import com.weltetia.app.reader.data.db.ReadingRecordDao;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A reading record of a book: one row of BookMarkTable. data_type 0 is the book's reading
 * progress, 1 a bookmark. syncState is the operating_state column (0 synced, 1 added,
 * 2 changed, 3 deleted).
 */
public class BookItem implements Serializable {
	public static final int TYPE_PROGRESS = 0;
	public static final int TYPE_BOOKMARK = 1;

	/**
	 * -1 means not yet stored; save replaces it with the id that insertRow returns.
	 */
	private long id = -1;
	private long bookId;
	private int markType;
	private String title = "";
	private int chapterId;
	private int paragraphIndex;
	private int elementIndex;
	private int charOffset;
	/** page (pdf) or start of the page in the book (epub) */
	private long position;
	private long total;
	private long offset;
	/** length of the passage a jump goes to (notes) */
	private long length;
	private int syncState;
	/** what the server did with the record: 0 removed, 1 added */
	private int remoteState = -1;
	private int conflictFlag;
	private int savedFlag;
	/** time of the record in seconds */
	private long timestamp = System.currentTimeMillis() / 1000L;

	public final long getId() {
		return id;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final long getBookId() {
		return bookId;
	}

	public final void setBookId(long bookId) {
		this.bookId = bookId;
	}

	public final int getMarkType() {
		return markType;
	}

	public final void setMarkType(int markType) {
		this.markType = markType;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int getChapterId() {
		return chapterId;
	}

	public final void setChapter(int chapterId) {
		this.chapterId = chapterId;
	}

	public final long getLength() {
		return length;
	}

	public final void setLength(long length) {
		this.length = length;
	}

	public final int getParagraphIndex() {
		return paragraphIndex;
	}

	public final int getElementIndex() {
		return elementIndex;
	}

	public final int getCharOffset() {
		return charOffset;
	}

	public final long getPosition() {
		return position;
	}

	public final void setPosition(long position) {
		this.position = position;
	}

	/** The position as a float, for fractions of the total. */
	public final float getProgress() {
		// Widens the long position to float; values above 2^24 lose precision.
		return position;
	}

	public final long getTotal() {
		return total;
	}

	public final void setTotal(long total) {
		this.total = total;
	}

	public final long getOffset() {
		return offset;
	}

	public final void setOffset(long offset) {
		this.offset = offset;
	}

	public final int getSyncState() {
		return syncState;
	}

	public final void setSyncState(int syncState) {
		this.syncState = syncState;
	}

	public final int getRemoteState() {
		return remoteState;
	}

	public final void setRemoteState(int remoteState) {
		this.remoteState = remoteState;
	}

	/** Sets the position inside the book as the epub reader gives it. */
	public final void setReaderPosition(int chapterId, int paragraphIndex, int elementIndex, int charOffset) {
		this.chapterId = chapterId;
		this.paragraphIndex = paragraphIndex;
		this.elementIndex = elementIndex;
		this.charOffset = charOffset;
	}

	public final int getConflictFlag() {
		return conflictFlag;
	}

	public final void setConflictFlag(int conflictFlag) {
		this.conflictFlag = conflictFlag;
	}

	public final int getSavedFlag() {
		return savedFlag;
	}

	public final void setSavedFlag(int savedFlag) {
		this.savedFlag = savedFlag;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/** Takes the position of the page the reader shows. */
	public final void setState(ReaderState state) {
		// A null bookmark or null progress leaves the matching fields as they were, but the
		// timestamp is always renewed.
		BookMark mark = state.bookmark;
		if (mark != null) {
			paragraphIndex = mark.paragraph_index;
			elementIndex = mark.element_index;
			charOffset = mark.char_index;
			chapterId = mark.currentChapterId;
			if (mark.title != null)
				title = mark.title;
		}
		if (state.progress != null) {
			// position and offset both take progress.from, so a page record holds its start in
			// both.
			position = state.progress.from;
			total = state.progress.total;
			offset = state.progress.from;
		}
		timestamp = System.currentTimeMillis() / 1000L;
	}

	/**
	 * Writes the record: with update the row with its id is changed, otherwise a new row is
	 * added; notify tells the observers of the table.
	 */
	public final void save(boolean notify, boolean update) {
		// An update whose id is still -1 falls back to an insert, so a record that was never
		// stored is still written.
		if (update && id >= 0)
			ReadingRecordDao.updateRow(this, notify);
		else
			id = ReadingRecordDao.insertRow(this, notify);
	}

	/** A record as the sync server sends it. */
	public static BookItem parse(JSONObject json, long bookId) {
		// Absent keys give 0 for numbers and "" for the title. The exceptions are id and
		// operationType, which default to -1, and deviceTime, which keeps the creation time.
		BookItem item = new BookItem();
		item.bookId = bookId;
		item.id = json.optLong("id", -1);
		item.markType = json.optInt("dataType");
		item.title = json.optString("title");
		item.chapterId = json.optInt("chapterId");
		item.paragraphIndex = json.optInt("paragraphIndex");
		item.elementIndex = json.optInt("elementIndex");
		item.charOffset = json.optInt("charIndex");
		item.position = json.optLong("position");
		item.total = json.optLong("total");
		item.offset = json.optLong("offset");
		item.syncState = json.optInt("syncState");
		item.remoteState = json.optInt("operationType", -1);
		item.timestamp = json.optLong("deviceTime", item.timestamp);
		return item;
	}

	public final JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("dataType", markType);
			json.put("title", title);
			json.put("chapterId", chapterId);
			json.put("paragraphIndex", paragraphIndex);
			json.put("elementIndex", elementIndex);
			json.put("charIndex", charOffset);
			json.put("position", position);
			json.put("total", total);
			json.put("offset", offset);
			json.put("syncState", syncState);
			json.put("operationType", syncState);
			json.put("deviceTime", timestamp);
		} catch (JSONException e) {
			// On a JSONException, the keys put so far are returned.
			e.printStackTrace();
		}
		return json;
	}
}
