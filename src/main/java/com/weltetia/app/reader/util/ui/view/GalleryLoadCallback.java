/*
 * Receives the result of a gallery data request and passes it to MyGallery. The JSON is parsed
 * with MyGallery.parseItem. A state that has items and a selectedIndex of at least -1 becomes
 * handler messages: an optional reset, the item list, then an optional follow-up. It also updates
 * the gallery's stepCount and startIndex. An unusable parsed state shows a toast, and a result
 * without JSON is ignored.
 */
package com.weltetia.app.reader.util.ui.view;

import android.os.Message;

import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.JsonNode;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

final class GalleryLoadCallback implements FullHandler {
	
	final MyGallery gallery;
	
	/**
	 * Fallback start index: a selectedIndex of -1 passes the check below and is replaced by this
	 * 0.
	 */
	final int defaultIndex;
	
	GalleryLoadCallback(MyGallery gal) {
		this.gallery = gal;
		
		defaultIndex = 0;
	}

	@Override
	public final void handleError(RequestError error) {
		
		StringBuilder log = new StringBuilder(" -->> onError() error:");
		log.append(error.toString());
	}

	@Override
	public final void handleResult(RequestResult res) {
		
		JsonNode json = res.jsonData;
		if (json != null) {
			
			ListState state = MyGallery.parseItem(json);
			if (state != null && state.items != null && state.selectedIndex > -2) {
				// This runs on the request thread: the reset (message 2) goes to the UI thread
				// too, ahead of the new items.
				if (state.loading) {
					this.gallery.handler.sendMessage(this.gallery.handler.obtainMessage(2, 0, 0));
				}
				Message msg = this.gallery.handler.obtainMessage(0, 0, 0);
				msg.obj = state.items;
				this.gallery.handler.sendMessage(msg);
				
				// A count of 0 or less leaves the previous stepCount in place.
				if (state.count > 0) {
					this.gallery.stepCount = state.count;
				}
				
				if (state.loading) {
					// Message 1 is sent only for a loading state with at least one item.
					if (state.items.size() > 0) {
						msg = this.gallery.handler.obtainMessage(1, 0, 0);
						this.gallery.handler.sendMessage(msg);
					}
					
					this.gallery.startIndex = state.selectedIndex;
					if (this.gallery.startIndex < 0) {
						this.gallery.startIndex = defaultIndex;
					}
				}
			} else {
				ToastUtil.show("解析数据失败！");
			}
		}
	}

	@Override
	public final void handleComplete() {
		
	}
}
