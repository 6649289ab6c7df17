/*
 * Selected text filled by JEBGetSelectedTextInfo, with its character range and its start and end
 * positions as paragraph, element and character.
 */
package com.elnonex.jebkit;

public class SelectInfo {
	public String content;       // 选定的值
	public int startCharIndex;   // 选定开始的字符串索引
	public int endCharIndex;     // 选定结束的字符串索引

	public int start_paragraph;
	public int start_element;
	public int start_char;
	public int end_paragraph;
	public int end_element;
	public int end_char;
}
