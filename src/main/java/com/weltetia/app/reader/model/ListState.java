/*
 * Mutable list state with public fields; selectedIndex starts at -1, offset at 0.
 */
package com.weltetia.app.reader.model;

import java.util.ArrayList;

public final class ListState {
	public ArrayList items;
	public int count;
	public int selectedIndex = -1;
	public int offset = 0;
	public boolean loading;
	public String label;
	public Object payload;
}
