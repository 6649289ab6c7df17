/*
 * Handles messages for a MyGallery on the handler's looper: what 2 resets its items, and what 0
 * appends the ArrayList carried in obj. After appending, it updates the indicator, header, layout
 * and adapter from the new item count.
 */
package com.weltetia.app.reader.util.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

final class GalleryHandler extends Handler {
	final MyGallery gallery;
    
    GalleryHandler(MyGallery aGallery)
    {
        super();
        gallery = aGallery;
    }
    
	@Override
	public final void handleMessage(Message message) {
		// Message 2 clears the items for a refresh; message 0 appends a list of new items.
		switch (message.what)
		{
		default:
			break;
		case 2:
			gallery.resetItems();
			break;
		case 0:
			ArrayList<?> list = (ArrayList<?>)message.obj;			
			if (list != null)
			{
				for (Object obj:list)
				{
					gallery.items.add(obj);
				}
			}
			
			// The indicator is updated only for two or more items; a single item leaves it
			// untouched.
			if (gallery.items.size() > 1)
			{
				gallery.indicator.setItemCount(gallery.items.size());
				gallery.indicator.setCurrentIndex(0);
			}	

			if( gallery.items.size() != 0 )
			{
				if( gallery.headerView != null 
					&& gallery.headerView.getLayoutParams() != null
					)
				{
					gallery.headerView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
				}
				
				gallery.layout.setVisibility(View.VISIBLE);
			}
			
			gallery.adapter.notifyDataSetChanged();
			gallery.dataReady = true;
			
			// Only during a refresh is completion reported and auto scrolling restarted.
			if (gallery.refreshing)
			{
				gallery.dataRefreshed();
				gallery.layout.startAutoScroll();
			}
		}
	}
}
