/*
 * Click handler for the import footer button: opens FileBrowserActivity with extra "key" set to 1
 * and request code 1, so the result comes back to the page's activity through onActivityResult.
 */
package com.weltetia.app.reader.plugin;

import android.content.Intent;
import android.view.View;

import com.weltetia.app.reader.activity.FileBrowserActivity;

final class ImportFontListener implements View.OnClickListener{

	final FontManagerPage page;
	ImportFontListener(FontManagerPage page)
	{
		this.page=page;
	}
	public void onClick(View paramView)
    {
	  Intent i = new Intent(page.activity2, FileBrowserActivity.class);  
	  i.putExtra("key", 1);
	  page.activity2.startActivityForResult(i, 1);  
    }
}
