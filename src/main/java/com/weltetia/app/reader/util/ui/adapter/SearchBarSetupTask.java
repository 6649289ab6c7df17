/*
 * Puts a search bar into the page's footer view. It inflates the bar into layout_contenttop, hands
 * the text field, clear button and search button to BookSearchAdapter.access$800, and shows
 * keyword2 in the field. Any exception is printed, and the page's onDestroy runs last.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

final class SearchBarSetupTask implements Runnable {
   final BookSearchAdapter page;

   SearchBarSetupTask(BookSearchAdapter page) {
      this.page = page;
   }

   @Override
   public final void run() {
      try {
         // Full width, with height wrapped to the bar's content.
         ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
         LinearLayout searchBar = (LinearLayout)LayoutInflater.from(this.page.activity2).inflate(R.layout.item_search_book_myjd, null);
         LinearLayout contentTop = (LinearLayout)this.page.footerView.findViewById(R.id.layout_contenttop);
         // Emptying the slot first keeps a repeated run from stacking a second bar.
         contentTop.removeAllViews();
         contentTop.addView(searchBar, params);
         // The lookups search only under contentTop, which now holds just the new bar, so matching
         // ids elsewhere in the footer are not picked up.
         LinearLayout searchLayout = (LinearLayout)contentTop.findViewById(R.id.itemlay_search_text);
         AutoCompleteTextView searchText = (AutoCompleteTextView)searchLayout.findViewById(R.id.searchtext_autoComplete);
         ImageView clearButton = (ImageView)searchLayout.findViewById(R.id.clear_result_Bt);
         Button searchButton = (Button)searchLayout.findViewById(R.id.search_btn);
         BookSearchAdapter.access$800(this.page, searchText, clearButton, searchButton);
         searchText.setText(this.page.keyword2);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         // Runs after an exception too, so the purchased map is always reloaded. onDestroy does
         // that without onDataChanged's addView, which would throw for the page already shown.
         this.page.onDestroy();
      }

   }
}
