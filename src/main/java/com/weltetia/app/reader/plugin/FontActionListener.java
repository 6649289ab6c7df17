package com.weltetia.app.reader.plugin;

import android.content.Intent;
import android.view.View;

import com.weltetia.app.reader.client.DownloadService;
import com.weltetia.app.reader.helpers.IntentExtrasCache;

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
	      if ((item.getDownloadState() == 1) || (item.getStatus() == 1))
	      {
	        if (item.getUsageState() != 1)
	        {
	          item.setUsageState(1);
	          owner.selectFont(item);
	          return;
	        }
	      }
	      if ((item.getStatus() == 0) || (item.getStatus() == 4) || (item.getStatus() == 5))
	      {
	        // Status 0, 4 or 5 starts a new download. The item is passed to DownloadService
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
	      // Status 3 shows the cancel label. The item is handed back to DownloadService.
	      if (item.getStatus() == 3) {
	    	DownloadService.submitTask(item);
	      }
	      return;
	    }
    }
}
