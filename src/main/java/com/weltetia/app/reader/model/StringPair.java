/*
 * Mutable key/value pair of strings with no behaviour of its own.
 */
package com.weltetia.app.reader.model;

/**
 * 简单的KEY,VALUE数据结构
 */
public final class StringPair
{
	public String key;
	public String value;
}
