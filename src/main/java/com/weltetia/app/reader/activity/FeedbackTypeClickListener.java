/*
 * Opens an OptionDialog that lists the feedback types when the type field is clicked, preselecting
 * the index stored in the field's tag.
 */
package com.weltetia.app.reader.activity;

import android.view.View;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class FeedbackTypeClickListener implements View.OnClickListener {

	final FeedbackActivity outerActivity;

	final String[] types;

	FeedbackTypeClickListener(FeedbackActivity activity, String[] types) {
		this.outerActivity = activity;
		this.types = types;
	}

	@Override
    public final void onClick(View v) {
        final OptionDialog dialog = new OptionDialog(outerActivity);
        // Clears any earlier validation error on the type field as soon as the picker opens.
        outerActivity.typeText.setError(null);
        dialog.setTitleRes(R.string.pg_new_feedback_type);
        
    	// The tag must already hold an Integer before the first click; FeedbackTypeSelectListener
    	// writes each choice back there, so reopening the picker preselects the last choice.
    	Integer choosed = (Integer) outerActivity.typeText.getTag();
    	dialog.setItems(types, choosed.intValue(), new FeedbackTypeSelectListener(this));
        dialog.show();
    }
}
