package com.weltetia.app.reader.util.ui.adapter;

import com.weltetia.app.reader.model.ImageTask;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Applies a load result on the handler's thread. Page items are replaced by the loaded list, and
 * each ImageTask's cacheRef is looked up by cache key. Then the empty view or the list is shown.
 */
final class ApplyResultRunnable implements Runnable {
	final LoadThread loader;
	final ArrayList loaded;

	ApplyResultRunnable(LoadThread loader, ArrayList loaded) {
		this.loader = loader;
		this.loaded = loaded;
	}

	@Override
	public final void run() {
		// 更新UI
		HashMap cacheable = new HashMap();
		for (Iterator it = loader.page.items.iterator(); it.hasNext();) {
			Object item = it.next();
			if (item instanceof ImageTask) {
				ImageTask task = (ImageTask) item;
				cacheable.put(task.getCacheKey(), task.cacheRef);
			}
		}

		// loaded may be items itself (the default queryItems), so it is copied before the clear.
		// A shelf's ReloadThread refills the same list, also on this thread, so never at once.
		ArrayList results = new ArrayList(loaded);
		loader.page.items.clear();
		for (Iterator it = results.iterator(); it.hasNext();) {
			Object item = it.next();
			loader.page.items.add(item);
			if (item instanceof ImageTask) {
				ImageTask task = (ImageTask) item;
				task.cacheRef = (SoftReference) cacheable.get(task
						.getCacheKey());
			}
		}

		if (loader.page.items.size() == 0) {
			loader.page.showEmpty(true);
		} else {
			loader.page.showList();
		}
		loader.page.adapter.notifyDataSetChanged();
		loader.page.onLoadFinished();
	}

}
