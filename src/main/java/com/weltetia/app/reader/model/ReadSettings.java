package com.weltetia.app.reader.model;

import com.weltetia.app.reader.plugin.FontItem;

/**
 * The "more settings" of a reader, handed to ReadSetActivity and back under "key": volume-key
 * paging, turn mode, orientation, status bar, time/battery bar, page animation, screen standby
 * minutes (-1 = always on) and the font chosen there.
 */
public class ReadSettings {
	public boolean volumePage;
	public int pageMode;
	public int orientation = 1;
	public boolean statusBar;
	public boolean timePower = true;
	public boolean pageAnimation = true;
	public int standby = 5;
	public boolean fontChanged;
	public FontItem currentPluginFont;
}
