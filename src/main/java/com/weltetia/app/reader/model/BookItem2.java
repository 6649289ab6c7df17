/*
 * Plain holder with no behaviour for one entry of the device file list. It keeps the file's
 * attributes plus the list's own flags: ticked, already imported, and the parent link.
 */
package com.weltetia.app.reader.model;

/**
 * A file or folder of the file browser (the import of books from the device).
 */
public class BookItem2 {
	public String path = "";
	public String name = "";
	public boolean isDirectory;
	public boolean canRead;
	public boolean canWrite;
	public boolean hidden;
	public long size;
	public long lastModified;
	/** number of entries of a folder */
	public int childCount;
	/** 1 once the file is on the shelf, 0 otherwise */
	public int imported;
	/** ticked for import */
	public boolean checked;
	/** the ".." entry that leads to the parent folder */
	public boolean isParentEntry;
}
