/*
 * Holds a chapter's id and title as a plain mark record.
 */
package com.weltetia.app.reader.model;

/**
 * 章节标记
 */
public final class ChapterMark {
	public int id;

	public String title;
}
