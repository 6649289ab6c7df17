/*
 * Plain holder that pairs a name with a raw list of items and has no behaviour.
 */
package com.weltetia.app.reader.util;

import java.util.ArrayList;

final class ListHolder {
	ArrayList items;
	String name;

	ListHolder() {
	}
}
