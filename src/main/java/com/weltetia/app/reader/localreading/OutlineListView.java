/*
 * Builds the reading screen's table of contents from ReadingController.instance.getCatalog() and
 * fills the list on a background thread. Each catalog entry becomes an OutlineItem with its level,
 * name and id, and a flag for whether it has content. The first loadOutline call starts an
 * OutlineLoadThread, and later calls start an OutlineRefreshThread, both given outline.page as the
 * item to select.
 */
package com.weltetia.app.reader.localreading;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.elnonex.jebkit.CatalogInfo;
import com.weltetia.app.reader.plugin.pdf.outline.OutlineData;
import com.weltetia.app.reader.plugin.pdf.outline.OutlineItem;
import com.weltetia.app.reader.plugin.pdf.outline.OutlinePanel;
import com.analytics.tracker.EventTracker;

import java.util.ArrayList;

/** 阅读界面的目录列表视图 */
public final class OutlineListView extends OutlinePanel implements
		AdapterView.OnItemClickListener{
	private ArrayList outlineItems;
	private boolean initialized = false;
	
	public OutlineListView(Activity activity, ViewGroup container){
        super(activity, container);
	}

	@Override
	public final void loadOutline(OutlineData outline) {
		EventTracker.onEvent(activity, "访问目录");
		CatalogInfo[] catalogs = ReadingController.instance.getCatalog();
		outlineItems = new ArrayList();
		// A null catalog still passes an empty list on.
		if(catalogs!=null){
			for(CatalogInfo catalog:catalogs){
				OutlineItem item = new OutlineItem(catalog.catalog_level, catalog.catalog_name, -1);
				item.outLineId = catalog.catalog_id;
				// Only the value 1 counts as having content.
				item.hasContent = catalog.ExistContent==1;
				outlineItems.add(item);
			}
		}
		if(!initialized){
			startLoadThread(outlineItems, outline.page);
			initialized = true;
		}
		else{
			startRefreshThread(outlineItems, outline.page);
		}
	}

	@Override
	protected final void startLoadThread(ArrayList outlineItems, int selection){
		new OutlineLoadThread(this, outlineItems, selection).start();
	}

	/** {@inheritDoc}
	 * <p>这个方法用于刷新布局和目录列表<p>*/
	@Override
	protected final void startRefreshThread(ArrayList outlineItems, int selection) {
		new OutlineRefreshThread(this, outlineItems, selection).start();
	}
}
