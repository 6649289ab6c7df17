/*
 * Confirm handler of the move-to-category dialog. It moves each selected book into the category
 * whose radio button is checked, drops moved books from the visible lists when they leave the
 * category now shown, and adjusts the stored per-category counts. Afterwards it refreshes the list
 * controller, runs the optional callback, and notifies the adapter.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.widget.RadioGroup;

import com.weltetia.app.reader.model.BookCategory;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

final class MoveConfirmListener
  implements OnDialogClickListener
{
  final LocalBookList owner;
  final ArrayList categories;
  final RadioGroup radioGroup;
  final ArrayList selectedItems;
  final Runnable callback;

  MoveConfirmListener(LocalBookList paramLocalBookList, ArrayList paramArrayList1, RadioGroup paramRadioGroup, ArrayList paramArrayList2, Runnable paramRunnable)
  {
    this.owner = paramLocalBookList;
    this.categories = paramArrayList1;
    this.radioGroup = paramRadioGroup;
    this.selectedItems = paramArrayList2;
    this.callback = paramRunnable;
  }

  // Moves the selected books into the checked category and updates the per-category counts
  @Override
  public final void onClick(OptionDialog paramOptionDialog, int paramInt)
  {
    // The checked radio button id is used as an index into categories, so button ids must equal
    // category positions.
    String str1 = ((BookCategory)this.categories.get(this.radioGroup.getCheckedRadioButtonId())).name;
    String str2 = BookCategory.getCurrentName();
    HashMap localHashMap = new HashMap();
    int i = 0;
    for (BookItem3 localBookItem3 : (ArrayList<BookItem3>)this.selectedItems)
    {
      // A book leaves the visible lists only if it is in the category currently shown and the
      // target is a different category.
      if ((localBookItem3.categoryName.equals(str2)) && (!str1.equals(str2)))
      {
        this.owner.bookList.remove(localBookItem3);
        this.owner.items.remove(localBookItem3);
      }
      // Counts books per source category, read before setCategory is called for that book.
      if (localHashMap.containsKey(localBookItem3.categoryName))
      {
        int j = 1 + ((Integer)localHashMap.get(localBookItem3.categoryName)).intValue();
        localHashMap.put(localBookItem3.categoryName, Integer.valueOf(j));
      }
      else
      {
        localHashMap.put(localBookItem3.categoryName, Integer.valueOf(1));
      }
      i++;
      localBookItem3.setCategory(str1);
    }
    for (String str3 : (Set<String>)localHashMap.keySet())
      BookCategory.updateCount(str3, ((Integer)localHashMap.get(str3)).intValue(), false);
    BookCategory.updateCount(str1, i, true);
    // The adapter is notified last, after the lists and counts have changed and the callback has
    // run.
    this.owner.listController.postRefresh();
    if (this.callback != null)
      this.callback.run();
    this.owner.adapter.notifyDataSetChanged();
  }
}
