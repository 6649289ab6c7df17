/*
 * Keeps one underline note and its BookNoteTable row in step through the app's ContentResolver.
 * Notes come from queryByBook or are filled in by the reader. save merges a new note with the
 * overlapping notes of the page and writes it. collectNotes turns stored notes that reach into a
 * page into NoteShareUtil pieces with one rectangle per laid-out line. Every write calls
 * notifyChange, so registered observers reload. The id stays -1 until the first insert, which is
 * what makes writeRow choose between insert and update.
 */
package com.weltetia.app.reader.localreading;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import android.graphics.RectF;

import com.elnonex.jebkit.BookMark;
import com.elnonex.jebkit.NativeJeb;
import com.elnonex.jebkit.SelectRect;
import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.data.db.DataProvider;

import java.util.ArrayList;

/**
 * A reader's note (an underlined passage with an optional remark): one row of BookNoteTable.
 * The positions are those of the epub engine; startCharIndex and endCharIndex are the passage's
 * place in the book's text. spans are the page pieces (NoteShareUtil) that show the note.
 */
public class NoteEntry {
	/** type of an underline note */
	public static final int TYPE_NOTE = 2;
	/** default underline colour */
	public static final int DEFAULT_COLOR = 0xffe97d24;

	/**
	 * Row id; -1 until writeRow inserts the row.
	 */
	private long id = -1;
	private long noteId;
	private long bookId;
	private String bookName = "";
	private int type = TYPE_NOTE;
	private int chapter;
	private String content = "";
	private String remark = "";
	private boolean hasRemark;
	private int color = DEFAULT_COLOR;
	private int startParagraph;
	private int startElement;
	private int startChar;
	private int endParagraph;
	private int endElement;
	private int endChar;
	private int startCharIndex;
	private int endCharIndex;
	private long offset;
	private long length;
	private long createTime;
	private boolean deleted;
	/** 1 while the note is open in the note editor */
	private int action;
	/**
	 * A raw list of NoteShareUtil pieces. collectNotes and save append to it, and release empties
	 * it.
	 */
	public ArrayList spans = new ArrayList();

	private static ContentResolver resolver() {
		return MyApplication.getInstance().getContentResolver();
	}

	private static Uri uri() {
		return DataProvider.bookNoteUri;
	}

	public final long getId() {
		return id;
	}

	public final void setNoteId(long noteId) {
		this.noteId = noteId;
	}

	public final void setBookId(long bookId) {
		this.bookId = bookId;
	}

	public final void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final int getChapter() {
		return chapter;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content == null ? "" : content;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setRemark(String remark) {
		this.remark = remark == null ? "" : remark;
	}

	public final boolean hasRemark() {
		return hasRemark;
	}

	public final void setHasRemark(boolean hasRemark) {
		this.hasRemark = hasRemark;
	}

	public final int getColor() {
		return color;
	}

	public final void setStartParagraph(int startParagraph) {
		this.startParagraph = startParagraph;
	}

	public final void setStartElement(int startElement) {
		this.startElement = startElement;
	}

	public final void setStartChar(int startChar) {
		this.startChar = startChar;
	}

	public final void setEndParagraph(int endParagraph) {
		this.endParagraph = endParagraph;
	}

	public final void setEndElement(int endElement) {
		this.endElement = endElement;
	}

	public final void setEndChar(int endChar) {
		this.endChar = endChar;
	}

	public final void setStartCharIndex(int startCharIndex) {
		this.startCharIndex = startCharIndex;
	}

	public final void setEndCharIndex(int endCharIndex) {
		this.endCharIndex = endCharIndex;
	}

	public final long getOffset() {
		return offset;
	}

	public final long getLength() {
		return length;
	}

	public final long getCreateTime() {
		return createTime;
	}

	public final void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public final boolean isDeleted() {
		return deleted;
	}

	public final void setAction(int action) {
		this.action = action;
	}

	/** Offset and length of the passage, from its character positions. */
	public final void refreshRange() {
		// Swaps the indexes when the passage was selected backwards. Example: start 40 and end 10
		// give offset 10 and length 30.
		if (endCharIndex < startCharIndex) {
			int start = endCharIndex;
			endCharIndex = startCharIndex;
			startCharIndex = start;
		}
		offset = startCharIndex;
		length = endCharIndex - startCharIndex;
	}

	/** Adds the remarks of the notes this one took over (the notes its spans absorbed). */
	public final void loadComments() {
		// Starts from the note's own remark and adds each absorbed note's remark on a new line.
		StringBuilder text = new StringBuilder(remark);
		for (Object o : spans) {
			for (Object old : ((NoteShareUtil) o).bookmarks) {
				NoteEntry note = ((NoteShareUtil) old).note;
				// Skips the note itself and notes without remark text.
				if (note != null && note != this && note.hasRemark && note.remark.length() > 0) {
					if (text.length() > 0)
						text.append('\n');
					text.append(note.remark);
				}
			}
		}
		// Writes the row only when at least one remark was added.
		if (text.length() > remark.length()) {
			remark = text.toString();
			hasRemark = true;
			writeRow();
		}
	}

	/** Writes the note after the note editor changed it. */
	public final void prepare() {
		// Clears the editor flag before writing; action is not one of the row's columns.
		action = 0;
		writeRow();
	}

	/** The note was deleted: it no longer shows on the pages. */
	public final void release() {
		// Only marks the object; the row stays until delete is called, or until the next write
		// stores operating_state 3.
		deleted = true;
		spans.clear();
	}

	private ContentValues toValues() {
		ContentValues v = new ContentValues();
		v.put("note_id", noteId);
		v.put("book_id", bookId);
		v.put("book_name", bookName);
		v.put("type", type);
		v.put("chapter", chapter);
		v.put("content", content);
		v.put("remark", remark);
		v.put("has_remark", hasRemark ? 1 : 0);
		v.put("color", color);
		v.put("start_paragraph", startParagraph);
		v.put("start_element", startElement);
		v.put("start_char", startChar);
		v.put("end_paragraph", endParagraph);
		v.put("end_element", endElement);
		v.put("end_char", endChar);
		v.put("start_char_index", startCharIndex);
		v.put("end_char_index", endCharIndex);
		v.put("offset", offset);
		v.put("length", length);
		v.put("create_time", createTime);
		// 3 is the deleted state that queryByBook filters out; every other note is written as 0.
		v.put("operating_state", deleted ? 3 : 0);
		return v;
	}

	private void writeRow() {
		// Updates by _id once the row exists; otherwise inserts a new row.
		if (id >= 0) {
			resolver().update(uri(), toValues(), "_id=?", new String[] { String.valueOf(id) });
		} else {
			Uri row = resolver().insert(uri(), toValues());
			if (row != null)
				id = Long.parseLong(row.toString());
		}
		// Notifies after every write, even when no row changed, so observers always refresh.
		resolver().notifyChange(uri(), null);
	}

	private static NoteEntry fromCursor(Cursor c) {
		NoteEntry n = new NoteEntry();
		// getColumnIndexOrThrow throws if the table lacks a column. action, deleted and spans keep
		// their defaults.
		n.id = c.getLong(c.getColumnIndexOrThrow("_id"));
		n.noteId = c.getLong(c.getColumnIndexOrThrow("note_id"));
		n.bookId = c.getLong(c.getColumnIndexOrThrow("book_id"));
		n.bookName = c.getString(c.getColumnIndexOrThrow("book_name"));
		n.type = c.getInt(c.getColumnIndexOrThrow("type"));
		n.chapter = c.getInt(c.getColumnIndexOrThrow("chapter"));
		// setContent and setRemark turn null columns into "".
		n.setContent(c.getString(c.getColumnIndexOrThrow("content")));
		n.setRemark(c.getString(c.getColumnIndexOrThrow("remark")));
		n.hasRemark = c.getInt(c.getColumnIndexOrThrow("has_remark")) != 0;
		n.color = c.getInt(c.getColumnIndexOrThrow("color"));
		n.startParagraph = c.getInt(c.getColumnIndexOrThrow("start_paragraph"));
		n.startElement = c.getInt(c.getColumnIndexOrThrow("start_element"));
		n.startChar = c.getInt(c.getColumnIndexOrThrow("start_char"));
		n.endParagraph = c.getInt(c.getColumnIndexOrThrow("end_paragraph"));
		n.endElement = c.getInt(c.getColumnIndexOrThrow("end_element"));
		n.endChar = c.getInt(c.getColumnIndexOrThrow("end_char"));
		n.startCharIndex = c.getInt(c.getColumnIndexOrThrow("start_char_index"));
		n.endCharIndex = c.getInt(c.getColumnIndexOrThrow("end_char_index"));
		n.offset = c.getLong(c.getColumnIndexOrThrow("offset"));
		n.length = c.getLong(c.getColumnIndexOrThrow("length"));
		n.createTime = c.getLong(c.getColumnIndexOrThrow("create_time"));
		return n;
	}

	/** The book's notes (not deleted), in the order of the text. */
	public static ArrayList queryByBook(long bookId) {
		ArrayList list = new ArrayList();
		// Leaves out rows with operating_state 3 and sorts by start_char_index, so the notes come
		// in text order.
		Cursor c = resolver().query(uri(), null, "book_id=? AND operating_state<>?",
				new String[] { String.valueOf(bookId), "3" }, "start_char_index");
		// A null cursor gives an empty list.
		if (c != null) {
			while (c.moveToNext())
				list.add(fromCursor(c));
			c.close();
		}
		return list;
	}

	/**
	 * Removes the row itself instead of marking it 3, then notifies observers.
	 */
	public static void delete(long id) {
		resolver().delete(uri(), "_id=?", new String[] { String.valueOf(id) });
		resolver().notifyChange(uri(), null);
	}

	/**
	 * Saves the note of share for the book. The notes of the page (pageNotes, NoteShareUtil) that
	 * overlap it are listed in share.bookmarks and the new note stretches over them, so it can
	 * take their place.
	 */
	public static void save(long bookId, NoteShareUtil share, ArrayList pageNotes) {
		NoteEntry entry = share.note;
		entry.bookId = bookId;
		// Orders start and end first, so the overlap test below compares sorted ranges.
		entry.refreshRange();
		// The overlap list is rebuilt from scratch on each save.
		share.bookmarks.clear();
		if (pageNotes != null) {
			for (Object o : pageNotes) {
				NoteShareUtil other = (NoteShareUtil) o;
				NoteEntry note = other.note;
				if (note == null || note == entry || note.deleted)
					continue;
				// Closed ranges overlap when each starts at or before the other's end, so passages
				// that only touch (one ends at 20, the other starts at 20) count.
				if (note.startCharIndex <= entry.endCharIndex && note.endCharIndex >= entry.startCharIndex) {
					share.bookmarks.add(other);
					// Widening copies the engine coordinates together with the index, so the
					// positions and the character range stay in step. Example: an entry of 30–50
					// and a note of 20–40 give 20–50, with the note's start paragraph, element and
					// char.
					if (note.startCharIndex < entry.startCharIndex) {
						entry.startCharIndex = note.startCharIndex;
						entry.startParagraph = note.startParagraph;
						entry.startElement = note.startElement;
						entry.startChar = note.startChar;
					}
					if (note.endCharIndex > entry.endCharIndex) {
						entry.endCharIndex = note.endCharIndex;
						entry.endParagraph = note.endParagraph;
						entry.endElement = note.endElement;
						entry.endChar = note.endChar;
					}
				}
			}
		}
		// Recomputes offset and length from the widened range.
		entry.refreshRange();
		// Prevents share from being listed twice when the same note is saved again.
		if (!entry.spans.contains(share))
			entry.spans.add(share);
		entry.writeRow();
	}

	/**
	 * Page pieces for the notes that reach into the page whose text runs from the character
	 * index from to to (the bookmarks are the page's first and last positions).
	 */
	public static ArrayList collectNotes(ArrayList notes, BookMark first, BookMark last, int from, int to) {
		ArrayList list = new ArrayList();
		for (Object o : notes) {
			NoteEntry note = (NoteEntry) o;
			// Skips deleted notes and notes that end before from or start after to. A note that
			// only touches a page bound is kept.
			if (note.deleted || note.endCharIndex < from || note.startCharIndex > to)
				continue;
			NoteShareUtil share = new NoteShareUtil();
			share.note = note;
			// one rectangle per line of the passage on the page the engine has laid out
			BookMark begin = new BookMark();
			begin.paragraph_index = note.startParagraph;
			begin.element_index = note.startElement;
			begin.char_index = note.startChar;
			BookMark end = new BookMark();
			end.paragraph_index = note.endParagraph;
			end.element_index = note.endElement;
			end.char_index = note.endChar;
			// The engine returns line rectangles for the passage in its current layout. A null
			// array or null entries are skipped.
			SelectRect[] rects = NativeJeb.JEBGetRectByPostion(begin, end);
			if (rects != null) {
				for (SelectRect r : rects) {
					if (r != null)
						share.annotations.add(new RectF(r.xStart, r.yStart, r.xEnd, r.yEnd));
				}
			}
			// Each call adds a new piece to the note's spans as well as to the returned list.
			note.spans.add(share);
			list.add(share);
		}
		return list;
	}

	public static void register(ContentObserver observer) {
		// Passing true also reports changes to URIs below the table's URI.
		resolver().registerContentObserver(uri(), true, observer);
	}

	public static void unregister(ContentObserver observer) {
		resolver().unregisterContentObserver(observer);
	}
}
