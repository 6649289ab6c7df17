/*
 * A link at a touch point, filled by JEBGetHyperLinkInfo: its position, its data, and a kind meant
 * to match one of the two constants below.
 */
package com.elnonex.jebkit;

public class EpubHyperlinkInfo {
	public static final int LINKTYPE_INTERNAL = 0x1;	//阅读内部跳转
	public static final int LINKTYPE_EXTERNAL = 0x2;	//外部浏览可接受格式
	public int paragraph_index;
	public int element_index;
	public int char_index;
	public int linkType;
	public String linkData;
}
