/*
 * Holds one category row's views and, through ValueHolder, its BookCategory. It is set as the
 * row's tag so CategoryPanel can bind and click without repeated view lookups.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.reader.adapter.ValueHolder;

final class CategoryViewHolder extends ValueHolder {

    final CategoryPanel owner;
    ImageView checkedIcon;
    ImageView logoView;
    TextView nameView;
    TextView countView;

    CategoryViewHolder(CategoryPanel panel) {
        this.owner = panel;
    }
}
