/*
 * Toggles the checked state of a file row in pick mode. The row's checkbox image carries its
 * BookItem2 as a tag, so the click flips that flag and swaps the image, then tells the browser
 * activity and redraws the list.
 */
package com.weltetia.app.reader.activity;

import android.view.View;
import android.widget.ImageView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.model.BookItem2;

final class CheckBoxClickListener implements View.OnClickListener {
    /**
     * True when assertions are off for FileBrowserActivity, which skips the tag check below.
     */
    private static final boolean assertionsOff = !FileBrowserActivity.class.desiredAssertionStatus();
    final FileListAdapter adapter;

    CheckBoxClickListener(final FileListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    public final void onClick(final View view) {
        ImageView checkbox = ((ImageView)view.findViewById(R.id.file_checkbox));
        if(!CheckBoxClickListener.assertionsOff && (checkbox == null || checkbox.getTag() == null)) {
            throw new AssertionError();
        }

        BookItem2 item = (BookItem2)checkbox.getTag();
        item.checked = !item.checked;
        checkbox.setImageResource((item.checked ? R.drawable.icon_selected_check : R.drawable.icon_default_check));
        // The activity is told about the item after its flag has already been flipped, and before
        // the list redraws.
        this.adapter.activity.updateItemCheckState(item);
        this.adapter.activity.fileAdapter.notifyDataSetChanged();
    }
}
