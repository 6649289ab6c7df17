/*
 * Serializable holder of three free-form strings: name, value and extra.
 */
package com.weltetia.app.reader.model;

import java.io.Serializable;

public final class SerializableRecord implements Serializable {

	public String name;

	public String value;

	public String extra;

}
