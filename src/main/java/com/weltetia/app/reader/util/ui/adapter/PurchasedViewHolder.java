/*
 * Keeps the views of one purchased-book row, the item value set at inflation and the owning
 * adapter. bindItemView fills the views, and downloadLayout together with title forms the row's
 * download button.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.app.reader.adapter.ValueHolder;

final class PurchasedViewHolder extends ValueHolder {
   TextView author;
   ImageView cover;
   LinearLayout downloadLayout;
   TextView name;
   TextView size;
   TextView title;
   final PurchasedBooksAdapter adapter;

   private PurchasedViewHolder(PurchasedBooksAdapter adapter) {
      this.adapter = adapter;
   }

   PurchasedViewHolder(PurchasedBooksAdapter adapter, byte unused) {
      this(adapter);
   }
}
