/*
 * Lets a page's host veto a load: ListPage.interceptLoaded skips its own load when this returns
 * true.
 */
package com.weltetia.app.reader.util.ui.adapter;

import java.util.ArrayList;

public interface ListInterceptor {
	boolean interceptLoaded(int transaction, ArrayList path);
}
