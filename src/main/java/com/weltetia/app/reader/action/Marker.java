/*
 * Interface that declares no methods.
 */
package com.weltetia.app.reader.action;

public interface Marker {
}
