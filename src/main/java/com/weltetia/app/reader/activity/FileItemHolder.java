/*
 * Caches the child views of one file-list row, so a recycled row can be refilled without looking
 * each view up again. The adapter stores it as the row view's tag.
 */
package com.weltetia.app.reader.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.reader.adapter.ValueHolder;

final class FileItemHolder extends ValueHolder {
    final FileListAdapter adapter;
    View checkboxArea;
    ImageView checkbox;
    View infoItem;
    View indentation;
    TextView description1;
    TextView description2;
    TextView description3;
    ImageView image;
    TextView name;

    FileItemHolder(final FileListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
