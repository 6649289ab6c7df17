/*
 * Empties the search box when its clear icon is tapped.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.view.View;
import android.widget.AutoCompleteTextView;

 final class ClearClickListener
  implements View.OnClickListener
{
  ClearClickListener(BookSearchAdapter paramBookSearchAdapter, AutoCompleteTextView paramAutoCompleteTextView)
  {
    this.owner = paramBookSearchAdapter;
    this.searchInput = paramAutoCompleteTextView;
  }

  final BookSearchAdapter owner;
  final AutoCompleteTextView searchInput;

  @Override
  public final void onClick(View paramView)
  {
    // Text that is already empty is left alone. setText fires SearchTextWatcher, which resets the
    // search and reloads on empty text.
    if (!this.searchInput.getText().toString().equals(""))
      this.searchInput.setText("");
  }
}
