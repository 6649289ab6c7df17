/*
 * Keeps the clear icon in step with the search box and resets the search when the box becomes
 * empty.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.weltetia.app.reader.data.ReaderDbProvider;
import com.weltetia.app.reader.util.MyActivity;

final class SearchTextWatcher
  implements TextWatcher
{
  SearchTextWatcher(BookSearchAdapter paramBookSearchAdapter, ImageView paramImageView, AutoCompleteTextView paramAutoCompleteTextView)
  {
    this.owner = paramBookSearchAdapter;
    this.clearButton = paramImageView;
    this.searchInput = paramAutoCompleteTextView;
  }

  final ImageView clearButton;
  final BookSearchAdapter owner;
  final AutoCompleteTextView searchInput;

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    // 8 is View.GONE.
    int num = 8;
    // Any non-empty text only shows the clear icon and stops here.
    if (!paramEditable.toString().equals(""))
    {
    	this.clearButton.setVisibility(View.VISIBLE);
      return;
    }
    this.clearButton.setVisibility(num);
    // The text is empty here, so this runs only while a search is active. For example, with
    // keyword2 "java", emptying the box sets keyword2 to "", hides the keyboard and reloads the
    // unfiltered list; if keyword2 is already "", nothing reloads.
    if (!paramEditable.toString().equals(this.owner.keyword2))
    {
      this.owner.keyword2 = "";
      ((MyActivity)this.owner.activity2).setHideSoftInputFromWindow(this.searchInput);
      this.owner.setPageParams((ReaderDbProvider)this.owner);
      this.owner.reload();
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
