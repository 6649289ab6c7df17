/*
 * Rectangle of a selection or highlight, returned in arrays by NativeJeb's selection calls.
 */
package com.elnonex.jebkit;

public class SelectRect {
	public int xStart;           // 选定开始的X坐标
	public int yStart;           // 选定开始的Y坐标
	public int xEnd;             // 选定结束的X坐标
	public int yEnd;             // 选定结束的Y坐标
}
