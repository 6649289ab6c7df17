/*
 * Java side of a native ebook engine. The static block loads three native libraries when the class
 * is first initialized, and every reading operation is a static native method, so callers need no
 * instance. No method takes a book handle, so the engine keeps the open book itself: JEBOpenBook
 * takes the file, page size, font, margins and style settings, and the later page, search,
 * selection and position calls act on that book. Results come back either as arrays of this
 * package's holder classes or by filling a holder object that the caller passes in. getInstance
 * and releaseInstance keep a reference-counted singleton alongside these calls.
 */
package com.elnonex.jebkit;

import android.app.Activity;
import android.graphics.Bitmap;

public class NativeJeb {
	private static final String TAG = "NativeJeb";
	/**
	 * nativeJeb is the shared object; mRefNum counts getInstance calls that releaseInstance has
	 * not yet matched.
	 */
	private static NativeJeb nativeJeb = null;
	private static int mRefNum = 0;
	private NativeJeb() {
	}
	private synchronized void addRef() {
		mRefNum++;
	}
	private synchronized int removeRef() {
		mRefNum--;
		return mRefNum;
	}
	
	/**
	 * The first call creates the instance under the class lock and counts it. Later calls go
	 * through addRef, which locks the instance, not the class. Example: two gets and one release
	 * leave the count at 1 and keep the instance.
	 */
	public static NativeJeb getInstance() {
		if (null == nativeJeb) {
			synchronized (NativeJeb.class) {
				if (null == nativeJeb) {
					nativeJeb = new NativeJeb();
				}
				mRefNum++;
			}
		} else
			nativeJeb.addRef();
		return nativeJeb;
	}
	
	public static void releaseInstance() {
		synchronized (NativeJeb.class) {
			if (null != nativeJeb) {
				// When the count reaches zero or below, the reference is cleared, so the next
				// getInstance builds a new object. A release while no instance exists does
				// nothing.
				if (--mRefNum <= 0) {
					nativeJeb = null;
				}
			}
		}
	}

	static {
		// If a library cannot be found, this throws UnsatisfiedLinkError and class initialization
		// fails, so no native method can be used.
		System.loadLibrary("ebr");
		System.loadLibrary("jpegkit");
		System.loadLibrary("jebkit");
	}	

	
	/**
	 * 获取电子阅读SDK版本号
	 */
	public static native String JEBSdkVersion();
	
	/**
	 * 获取文档所有章节目录
	 */	
	public static native CatalogInfo[] JEBGetCatalogData(
		String personalFont, String electroniBookName, String fontPath, String ImageTempPath);
	
	/**
	 * 获取书籍信息
	 */
	public static native int JEBGetBookInfo(String electroniBookName, BookInfo bookInfo, String fontPath,
			String personalFont, String ImageTempPath);
	
	/**
	 * 获取当前书签信息
	 */	
	public static native int JEBGetBookmarkInfo(BookMark bookmark);
	
	/**
	 * 关闭当前书籍 
	 */	
	public static native void JEBCloseBook();
	
	/**
	 * 开启电子文档 
	 */	
	public static native int JEBOpenBook(String electroniBookName, int bookWidth, int bookHeight, int isFullScreen, int fontSize, String personalFont,
			String fontPath, int nDirection, int pageMarginLeft, int pageMarginTop, int pageMarginRight, int pageMarginBottom,int dpi, String bgPic
			, String fg_pics,String parseStyle, String externStyle, String encodeStyle, Activity main);
	
	/**
	 * 跳转到指定位置
	 */	
	public static native int JEBGotoAnyPosition(int pageIndex);
	
	/**
	 * Returns the engine's font size; it is the getter counterpart of JEBBookSetFontSize.
	 */
	public static native int JEBBookGetFontSize();
	
	public static native int JEBBookSetFontSize(int fontSize);
	
	/**
	 * 获得当前页的位置数据
	 */	
	public static native void JEBGetCurrentPagePositon(BookMark mark1,BookMark mark2);
	
	/**
	 * 设置当前页的结束位置
	 */	
	public static native void JEBSetCurrentPageEndPositon(BookMark mark);
	
	/**
	 * 获取段落数
	 */	
	public static native int JEBGetParagraphsCount();
	
	/**
	 * Takes touch coordinates and an EpubHyperlinkInfo for the engine to fill with the link found
	 * at that point.
	 */
	public static native int JEBGetHyperLinkInfo(int mouseX, int mouseY, EpubHyperlinkInfo hyperlinkInfo);
	
	/**
	 * 获取当前页显示数据
	 */	
	public static native int JEBGetDisplayMem(Bitmap bitmap);	

	public static native void JEBReadBackClear();	
	
	/**
	 * 设置字体路径
	 */	
	public static native int JEBReadSetFontPath(String nSecnameLen);
	
	/**
	 * set font color
	 */	
	public static native void JEBReadSetFontColor(int nFontColor);

	/**
	 * set line spacing
	 */	
	public static native void JEBReadSetLineSpacing(int nLineSpacing);
	
	/**
	 * set page type
	 */	
	public static native void JEBReadSetPageType(int nPageType);
   
    /**
	 * set book page margins
	 */		
	public static native int JEBReadMarginChange(int nMarginLeft,int nMarginTop,int nMarginRight,int nMarginBottom,int Vertical,int FontDpi);
	
	/**
	 * 获取阅读进度
	 */	
	public static native int JEBGetReadProgressInfo(ReadProgress ProgressData);
	
	/**
	 * 书籍内容搜索
	 */	
	public static native  BookMark[] JEBSearchContent(int bookType, String keyword,boolean searchDirection,boolean matchRule,int startID,int endID);
	
	/**
	 * 跳转页面
	 */	
	public static native int JEBBookGotoAnyPositionPage(int nSearchFlag,int nPageDirection);
	
	/**
	 * 跳转书签页面
	 */	
	public static native int JEBGotoBookmarkPage(int nSearchFlag,int nPageCount,int nPageDir);
	
	/**
	 * 跳转书籍目录页面
	 */	
	public static native int JEBGotoCatalogPage(int nSearchFlag);
	
	/**
	 * 设置背景图片
	 */	
	public static native void JEBReadSetBackPic(int is_need_preprocess, String str_cve_root_path);
	
	/**
	 * 获取封面图片数据
	 */	
	public static native CoverInfo JEBSaveCoverImage(String str_epub_path, String str_cur_root_path, String inParam_private, String inParam_jpeg);
	
	/**
	 * 取消高亮区域
	 */	
	public static native void JEBClearSelectRectangle();
	
	/**
	 * 选择区域获取数据
	 */	
	public static native SelectRect[] JEBOnMouseSelectRectangle(int nBeginX, int nBeginY, int nEndX, int nEndY);
	
	/**
	 * 根据坐标点获取高亮区域数据
	 */	
	public static native SelectRect[] JEBOnMouseClick(int mouseX, int mouseY);
	
	/*
	 * 获取选择区域数据
	 */
	public static native int JEBGetSelectedTextInfo(SelectInfo ptext);
	
	/**
	 * 根据位置获取区域字符段
	 */	
	public static native String JEBGetContentByPostion(BookMark beginPos, BookMark destPos);
	
	/**
	 * 根据开始和结束位置获取区域
	 */	
	public static native SelectRect[] JEBGetRectByPostion(BookMark beginPos, BookMark destPos);
	
	/**
	 * 获取经搜索后的数据
	 */	
	public static native SearchPage[] JEBGetPageSearchData();
	
	/**
	 * 判断是否是章节开头
	 */	
	public static native int JEBIsStartOfSection();
	
	/**
	 * 判断是否是尾页
	 */
	public static native int JEBIsEndPage();
	
	/**
	 * 跳转到开始页面
	 */
	public static native int JEBGotoStartPosition();
	
	/**
	 * 跳转到末尾页面
	 */
	public static native int JEBGotoEndPosition();
	
	/**
	 * 获取catelogID
	 */
	public static native int JEBGetCatalogID(int elemement, int charId);
}
