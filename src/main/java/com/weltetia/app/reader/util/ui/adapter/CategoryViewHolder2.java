/*
 * Holds the icon and name views of one category row, plus the item bound to it, for
 * CategoryAdapter.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.reader.adapter.ValueHolder;

final class CategoryViewHolder2 extends ValueHolder {
   ImageView icon;
   Object item;
   TextView name;
   final CategoryAdapter adapter;

   private CategoryViewHolder2(CategoryAdapter adapter) {
      this.adapter = adapter;
   }

   /**
    * The byte argument is not read.
    */
   CategoryViewHolder2(CategoryAdapter adapter, byte unused) {
      this(adapter);
   }
}
