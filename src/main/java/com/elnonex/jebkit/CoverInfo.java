/*
 * Cover image bytes and their size, as returned by JEBSaveCoverImage.
 */
package com.elnonex.jebkit;

public class CoverInfo {
	public byte[] image_data;
	public long image_size;
}
