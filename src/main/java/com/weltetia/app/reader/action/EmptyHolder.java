/*
 * Holds no state or behaviour of its own.
 */
package com.weltetia.app.reader.action;

public final class EmptyHolder {
}
