/*
 * Total page count and current page number, both held as longs.
 */
package com.elnonex.jebkit;

public class PageInfo {
	public long total_page;
	public long cur_page;
}
