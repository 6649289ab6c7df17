/*
 * FullHandler with no extra methods; the upgrade-check callbacks implement it.
 */
package com.weltetia.app.reader.util;

public interface RequestCallback extends FullHandler {

}
