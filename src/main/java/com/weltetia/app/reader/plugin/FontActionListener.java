package com.weltetia.app.reader.plugin;

import android.content.Intent;
import android.view.View;

import com.weltetia.app.reader.client.DownloadService;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.model.BookItem3;

final class FontActionListener implements View.OnClickListener{
	final FontManagerPage owner;
	final FontItem item;
	FontActionListener(FontManagerPage owner,FontItem item)
	{
		this.owner=owner;
		this.item=item;
	}
	public void onClick(View paramView)
    {
	    // Clicking a font already in use does nothing.
	    if (item.getUsageState()!= 1)
	    {
	      // A downloaded font is selected instead of downloaded again.
	      if ((item.getDownloadState() == 1) || (item.getStatus() == BookItem3.STATE_DOWNLOADED))
	      {
	        if (item.getUsageState() != 1)
	        {
	          item.setUsageState(1);
	          owner.selectFont(item);
	          return;
	        }
	      }
	      if ((item.getStatus() == BookItem3.STATE_INITIAL) || (item.getStatus() == BookItem3.STATE_PAUSED) || (item.getStatus() == BookItem3.STATE_FAILED))
	      {
	        // A new, stopped or failed font starts a new download. The item is passed to DownloadService
	        // through IntentExtrasCache under a generated key, sent as extra "key1".
	        Intent localIntent = new Intent(owner.activity3, DownloadService.class);
	        String str = IntentExtrasCache.generateKey();
	        item.resume();
	        // The offset is reset after resume() and before the item is cached, so the service
	        // sees 0.
	        item.setOffset(0L);
	        IntentExtrasCache.putObject(str, item);
	        localIntent.putExtra("key1", str);
	        owner.activity3.startService(localIntent);
	        return;
	      }
	      // A downloading font shows the cancel label. The item is handed back to DownloadService.
	      if (item.getStatus() == BookItem3.STATE_DOWNLOADING) {
	    	DownloadService.submitTask(item);
	      }
	      return;
	    }
    }
}
