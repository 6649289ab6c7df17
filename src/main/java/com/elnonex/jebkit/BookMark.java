/*
 * Reading position given as paragraph, element and character indices, with a chapter id and a
 * title.
 */
package com.elnonex.jebkit;

public class BookMark {
	public int paragraph_index;
	public int element_index;
	public int char_index;
	public int currentChapterId;
	public String title;
}
