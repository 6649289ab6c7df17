/*
 * Opens CommonBookListActivity when a section's "more" button is clicked, passing the section's
 * mode as "key" and its extra string as "key1".
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.weltetia.app.reader.activity.CommonBookListActivity;

final class MoreClickListener2 implements View.OnClickListener {
	final HomeBookSection section;
	
    MoreClickListener2(HomeBookSection section) {
    	super();
        this.section = section;
    }

    @Override
    public final void onClick(View view){
    	
    	  Intent intent = new Intent(section.activity2, CommonBookListActivity.class);
		  intent.putExtra("key", section.mode);
		  intent.putExtra("key1", section.extra);
		  // Zero animations are set both before and after starting the activity so no transition
		  // plays.
		  section.activity2.overridePendingTransition(0, 0);
		  section.activity2.startActivity(intent);
		  section.activity2.overridePendingTransition(0, 0);
    }
}
