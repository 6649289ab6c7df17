/*
 * Immutable value object: all three fields are final and are set only by the constructor.
 */
package com.weltetia.app.reader.activity;

/**
 * Header of one store category tab: its icon, its channel type (the root id of its category tree)
 * and its title.
 */
public final class TabHeader
{
	public final int iconRes;
	public final int type;
	public final String title;

	public TabHeader(int iconRes, int type, String title)
	{
		this.iconRes = iconRes;
		this.type = type;
		this.title = title;
	}
}
