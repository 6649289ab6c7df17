/*
 * One method taking one String; what the text means depends on the caller, e.g. DialogHelper
 * passes the typed code or "".
 */
package com.weltetia.app.reader.util;

/**
 * Receives one text result, such as a token or a pin.
 */
public interface StringCallback {
	void onResult(String result);
}
