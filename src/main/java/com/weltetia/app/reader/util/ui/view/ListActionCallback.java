/*
 * Declares a public interface with no methods for other types to implement.
 */
package com.weltetia.app.reader.util.ui.view;

public interface ListActionCallback {
}
