/*
 * Holds the text view of one intro row, stored as its tag.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.widget.TextView;

import com.weltetia.app.reader.adapter.ValueHolder;

final class IntroViewHolder extends ValueHolder {
    TextView text;
	final BookIntroSection section;
	
    IntroViewHolder(BookIntroSection section) {
    	super();
        this.section = section;
    }
}
