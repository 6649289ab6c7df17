/*
 * Plain holder of book metadata, filled in place by JEBGetBookInfo.
 */
package com.elnonex.jebkit;

public class BookInfo{
	public String book_name;
	public String book_author;
	public String book_publisher;
	public String book_date;
	public String book_description;
	public int book_id;
}
