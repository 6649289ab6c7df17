/*
 * Filters the local books of JDMyLocalResActivity as the user types in its search field. Only
 * afterTextChanged does anything. It reloads the current page, then for non-empty text shows the
 * clear button and turns search mode on. For an empty field it hides the button and turns search
 * mode off.
 */
package com.weltetia.app.reader.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.weltetia.app.reader.util.ui.adapter.ListPage;
import com.weltetia.app.reader.util.ui.adapter.LocalBookList;

final class SearchTextWatcher implements TextWatcher {
    final JDMyLocalResActivity activity;
    final ImageView clearButton;

    SearchTextWatcher(JDMyLocalResActivity activity, ImageView clearButton) {
        this.activity = activity;
        this.clearButton = clearButton;
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
        ((ListPage) this.activity.tabGroup.getCurrentItem()).getItems();
        // Each edit reloads the current page without the database, so its books are filtered by
        // the field's text, then updates the clear button and search mode.
        String key = this.activity.searchTextView.getText().toString();
        ((LocalBookList) this.activity.tabGroup.getCurrentItem()).startLoad(false, null);
        // isSearchMode changes only after startLoad has been called, so a load that checks the
        // flag at once still sees the earlier value.
        if (!TextUtils.isEmpty(key)) {
            this.clearButton.setVisibility(View.VISIBLE);
            this.activity.isSearchMode = true;
        } else {
            this.clearButton.setVisibility(View.GONE);
            this.activity.isSearchMode = false;
        }
    }
}
