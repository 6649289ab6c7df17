/*
 * Hook that ListPage.onItemClick asks first; returning true stops the default start of
 * targetClass.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.view.View;
import android.widget.AdapterView;

public  interface ItemClickCallback {

	boolean onItemClicked(AdapterView parent, View view, int position,
			long id);
}
