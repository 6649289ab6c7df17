/*
 * An abstract reader backend. Its constructor stores each new instance in the static field
 * instance, so the most recently built controller is the one other classes reach, as
 * OutlineListView does for the catalog.
 */
package com.weltetia.app.reader.localreading;

import com.elnonex.jebkit.BookInfo;
import com.elnonex.jebkit.CatalogInfo;

/** 阅读界面控制器 */
public abstract class ReadingController{
	static ReadingController instance;
	
	/** 初始化实例对象 */
	protected ReadingController(){
		instance = this;
	}

	public abstract BookItem getCurrentPosition();
	
	public abstract void setPageRange(int startIndex, int endIndex);

	public abstract boolean deleteNote(ReaderState state);

	public abstract void clearSelection();

	protected abstract CatalogInfo[] getCatalog();

public abstract BookInfo getBookInfo();
	
public abstract boolean isRangeValid(int startIndex, int endIndex);

public abstract long insertNote(BookItem item);
}
