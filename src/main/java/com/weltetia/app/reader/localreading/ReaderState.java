/*
 * Mutable holder for one reading session's display settings, bookmarks, progress and page bitmaps,
 * with every field public for direct access.
 */
package com.weltetia.app.reader.localreading;

import android.graphics.Bitmap;

import com.elnonex.jebkit.BookMark;
import com.elnonex.jebkit.ReadProgress;

import java.util.ArrayList;

/**
 * 保存了阅读器阅读状态数据
 */
public final class ReaderState{
	//用于外界控制器的控制
	public NoteShareUtil controller;
	//当前页是否有书签
	public boolean hasBookmark = false;
	
	/**
	 * These four values are copied from ReaderConfig when the object is created, so later changes
	 * to ReaderConfig do not reach an existing instance.
	 */
	public int textColor = ReaderConfig.textColor;
	public int backgroundColor = ReaderConfig.backgroundColor;
	public int lineSpacing = ReaderConfig.lineSpacing;
	public int margin = ReaderConfig.margin;
	public BookMark bookmark = new BookMark();
	public ReadProgress progress = new ReadProgress();
	public ArrayList bookmarkList = new ArrayList();
	
	//上一次操作的书签
	public BookMark lastBookmark = new BookMark();
	//临时书签
	public BookMark tempBookmark = new BookMark();
	//标志当前阅读的bookmark是否需要保存
	public boolean hasPendingSave = false;
	
	public Bitmap pageBitmap = null;
	public Bitmap nextBitmap = null;
}
