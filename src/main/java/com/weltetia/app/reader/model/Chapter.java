/*
 * Parses a chapter from JSON with one level of sub-chapters: fromJson reads title, id and lock
 * flag, then builds each subChapterList entry through fromJsonShallow, which never descends
 * further.
 */
package com.weltetia.app.reader.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.weltetia.app.reader.data.BookDataParser;

/**
 * 章节
 */
public final class Chapter {
	public String title; // 章节名称
	public ArrayList subChapters; // 子章节列表
	public int id; // 章节id
	public boolean locked;
	public BookInfo2 bookInfo;
	
	public Chapter() {
		subChapters = new ArrayList();
	}

	/**
	 * json转成对象
	 * 
	 * @param json json对象
	 */
	public static final Chapter fromJson(JSONObject json) {
		Chapter chapter = null;
		if (json != null) {
			try {
				chapter = new Chapter();
				chapter.title = BookDataParser.getString(json, "title");
				chapter.id = BookDataParser.getInt(json, "id");
				// Any non-zero lock value marks the chapter locked; 0 leaves it unlocked.
				chapter.locked = BookDataParser.getInt(json, "lock") != 0;

				// A missing, null or empty subChapterList leaves the list empty, as each branch
				// clears it.
				if (!json.isNull("subChapterList")) {
					JSONArray jsonArray = json.getJSONArray("subChapterList");
					if (jsonArray != null && !jsonArray.equals("")) {
						int length = jsonArray.length();
						if (length > 0) {
							chapter.subChapters.clear();
							for (int i = 0; i < length; i++) {
								// A non-object element makes getJSONObject throw; the catch below
								// then returns the chapter with the sub-chapters added so far.
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								if (jsonObject != null) {
									Chapter subChapter = fromJsonShallow(jsonObject);
									if(subChapter != null){
										chapter.subChapters.add(subChapter);
									}
								}
							}
						} else {
							chapter.subChapters.clear();
						}
					} else {
						chapter.subChapters.clear();
					}
				} else {
					chapter.subChapters.clear();
				}
			} catch (Exception e) {
				try {
					e.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return chapter;
	}

	/**
	 * Reads title, id and lock only, leaving subChapters empty; on a read error the partly filled
	 * chapter is returned.
	 */
	private static final Chapter fromJsonShallow(JSONObject json) {
		Chapter chapter = null;
		if (json != null) {
			try {
				chapter = new Chapter();
				chapter.title = BookDataParser.getString(json, "title");
				chapter.id = BookDataParser.getInt(json, "id");
				chapter.locked = BookDataParser.getInt(json, "lock") != 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return chapter;
	}
}
