/*
 * One search hit on the current page, from JEBGetPageSearchData: where it is in the text and the
 * rectangle it covers.
 */
package com.elnonex.jebkit;

public class SearchPage {
	public int ParagraphIndex;     // 段落索引
	public int elementIndex;       // 元素索引
	public int nSearchListIndex;   // 此页中的第几处
	public int xStart;           
	public int yStart;           
	public int xEnd;             
	public int yEnd;             
}
