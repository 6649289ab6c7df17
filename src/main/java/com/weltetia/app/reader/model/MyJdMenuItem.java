package com.weltetia.app.reader.model;

/**
 * One row of the "my account" menu: its id says which page it opens and which count it shows.
 */
public class MyJdMenuItem {
	public String id = "";
	public int iconResId;

	public MyJdMenuItem(String id, int iconResId) {
		this.id = id;
		this.iconResId = iconResId;
	}
}
