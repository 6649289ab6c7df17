/*
 * Click handler for a note marker: it hides the page view's bubbles first, then opens the note
 * editor for the bound NoteShareUtil.
 */
package com.weltetia.app.reader.localreading;

import android.view.View;

final class ItemClickListener
  implements View.OnClickListener
{
  final NoteShareUtil item;
  final PageView view;

  ItemClickListener(PageView paramPageView, NoteShareUtil paramNoteShareUtil)
  {
    view = paramPageView;
    item = paramNoteShareUtil;
  }

  public final void onClick(View paramView)
  {
    view.bubbleView.hideBubbles();
    NoteShareUtil.openNoteEditor(item);
  }
}
