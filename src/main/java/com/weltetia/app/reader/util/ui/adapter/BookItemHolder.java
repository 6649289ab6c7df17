/*
 * Caches one book row's views; createItemView fills it and sets it as the row tag, and
 * bindItemView and onItemClick read it back.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.reader.adapter.ValueHolder;
import com.weltetia.app.reader.util.ui.ScoreView;

final class BookItemHolder extends ValueHolder {

    ImageView cover;
    final BookListAdapter owner;
    TextView price;

    TextView author;

    TextView title;
    TextView sales;
    ScoreView score;
    TextView extra;

    BookItemHolder(BookListAdapter owner) {
        this.owner = owner;
    }
}
