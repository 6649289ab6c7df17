/*
 * Handles a launch from a local-book shortcut and always finishes itself. For the "localbook" type
 * it loads the BookItem3 whose id is in key1. A downloaded or opened book is marked opened, its
 * last read time and progress are saved, and PrepareBookReadActivity is started with that id,
 * after making sure the local resources screen exists. If the book is missing, LunchActivity is
 * started when the local resources screen is not running.
 */
package com.weltetia.app.reader.activity;

import android.content.Intent;
import android.os.Bundle;

import com.weltetia.app.reader.LunchActivity;
import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.localreading.PrepareBookReadActivity;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.util.MyActivity;

public class ShortcutActivity extends MyActivity {

	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String type = intent.getStringExtra("key");
        if(type !=null && type.equals("localbook")){
        	long bookitemid = intent.getLongExtra("key1", -1L);
        	BookItem3 currentBookItem = BookItem3.findById(bookitemid);
        	if(currentBookItem != null){
	        	// A book in any other state starts nothing, and the activity just finishes.
	        	if (currentBookItem.status == BookItem3.STATE_DOWNLOADED || currentBookItem.status == BookItem3.STATE_OPENED)
				{
					BookItem3 updateItem = currentBookItem;
					if (currentBookItem.status == BookItem3.STATE_DOWNLOADED)
					{
						updateItem.status = BookItem3.STATE_OPENED;
						// The first save stores the change from downloaded to opened; the second
						// stores the read time and progress.
						updateItem.save();
					}
					updateItem.lastReadTime = System.currentTimeMillis();
					updateItem.progress = updateItem.readPosition();
					updateItem.save();
					Intent newIntent = new Intent(this, PrepareBookReadActivity.class);
					newIntent.putExtra("key", bookitemid);
					// When the local resources screen is not running, it is started before the
					// reader.
					if(null==MyApplication.getInstance().getLocalResActivity()){
						Intent newIntent2 = new Intent(this, JDMyLocalResActivity.class);
						newIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(newIntent2);
					}
					// The activity currently recorded by ActivityHolder is finished before the
					// reader is opened.
					if(null!=ActivityHolder.getCurrentActivity()){
						ActivityHolder.getCurrentActivity().finish();
					}
					newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(newIntent);
				}
        	}else{
  			  if(null==MyApplication.getInstance().getLocalResActivity()){
  					Intent newIntent3 = new Intent(this, LunchActivity.class);
  					newIntent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  					startActivity(newIntent3);
  				}
        	}
        }
        
        finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();  
	
	}
	
}
