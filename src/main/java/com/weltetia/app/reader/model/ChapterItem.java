/*
 * Maps one chapter JSON object to a ChapterItem by copying its id, title, time and url keys
 * through BookDataParser.getString.
 */
package com.weltetia.app.reader.model;

import org.json.JSONObject;

import com.weltetia.app.reader.data.BookDataParser;

/**
 * 指定书籍的章节信息
 */
public final class ChapterItem
{
	public String chapterId;// 章节id
	public String chapterTitle;// 章节标题
	public String chapterTime;// 章节时间
	public String chapterUrl;// 章节地址

	/**
	 * 解析章节的json数据到对象，json为null时返回null
	 */
	public static final ChapterItem fromJson(JSONObject json)
	{
		ChapterItem item = null;
		try
		{
			if (json != null)
			{
				item = new ChapterItem();
				item.chapterId = BookDataParser.getString(json, "id");
				item.chapterTitle = BookDataParser.getString(json, "title");
				item.chapterTime = BookDataParser.getString(json, "time");
				item.chapterUrl = BookDataParser.getString(json, "url");

			}
		}
		catch (Exception e)
		{
			// The exception is only printed, so if a getString call throws, the partly filled item
			// is still returned.
			e.printStackTrace();
		}
		return item;
	}

}
