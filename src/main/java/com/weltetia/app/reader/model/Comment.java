/*
 * Builds a Comment from one review JSON object, reading title, star, userPin, time and content
 * through BookDataParser.
 */
package com.weltetia.app.reader.model;

import org.json.JSONObject;

import com.weltetia.app.reader.data.BookDataParser;

/**
 * 服务器返回的书籍评论信息
 */
public final class Comment
{
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 星级（几颗星）
	 */
	public int star;
	/**
	 * 评论人
	 */
	public String userPin;
	/**
	 * 时间
	 */
	public String time;
	/**
	 * 内容
	 */
	public String content;

	/**
	 * 从json格式的数据得到书籍评论对象，json为null时返回null
	 */
	public static final Comment fromJson(JSONObject json)
	{
		Comment ct = null;
		try
		{
			if (json != null)
			{
				ct = new Comment();
				ct.title = BookDataParser.getString(json, "title");
				ct.star = BookDataParser.getInt(json, "star");
				ct.userPin = BookDataParser.getString(json, "userPin");
				ct.time = BookDataParser.getString(json, "time");
				ct.content = BookDataParser.getString(json, "content");
			}

		}
		catch (Exception e)
		{
			// Any exception is printed and swallowed, so the Comment is still returned, with the
			// fields not yet read left at null or 0.
			e.printStackTrace();
		}
		return ct;
	}

}
