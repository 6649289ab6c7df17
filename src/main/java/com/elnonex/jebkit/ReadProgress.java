/*
 * Progress counters filled by JEBGetReadProgressInfo; all three start at zero.
 */
package com.elnonex.jebkit;

public class ReadProgress {
	public int total=0;
	public int from=0;
	public int to=0;
}
