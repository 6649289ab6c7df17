/*
 * Declares a final class with no fields or methods, so it cannot be subclassed.
 */
package com.weltetia.app.reader;

public final class EmptyHolder {
}
