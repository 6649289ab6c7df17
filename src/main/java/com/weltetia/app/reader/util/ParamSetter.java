/*
 * An insertion-ordered map from string names to string values.
 */
package com.weltetia.app.reader.util;

import java.util.LinkedHashMap;

/**
 * Named parameters collected for a url (token key, user id, ...), in the order they were put.
 */
public class ParamSetter extends LinkedHashMap<String, String> {
	private static final long serialVersionUID = 1L;

	/**
	 * Returns this map itself, so puts made through the result land in this setter.
	 */
	public final ParamSetter getParams() {
		return this;
	}
}
