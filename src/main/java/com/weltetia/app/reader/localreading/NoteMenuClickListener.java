/*
 * Handles the note bubble menu of the current page. It looks up that page's ReaderState and acts
 * only when the page's controller exists and is marked dirty, hiding the bubbles afterwards if
 * they are showing. Otherwise a click does nothing.
 */
package com.weltetia.app.reader.localreading;

import android.content.Context;
import android.view.View;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

final class NoteMenuClickListener
  implements View.OnClickListener
{
  final PageView view;

  NoteMenuClickListener(PageView paramPageView)
  {
    view = paramPageView;
  }

  public final void onClick(View paramView)
  {
    ReaderState localReaderState = view.pageManager.getPage(view.currentPage);
    NoteShareUtil localNoteShareUtil = localReaderState.controller;
    if ((localNoteShareUtil != null) && (localNoteShareUtil.dirty))
    {
      switch (paramView.getId())
      {
      case R.id.button_1:
        {
          Context localContext1 = view.context;
          long l2 = LocalReadingColors.bookId;
          NoteShareUtil.copyToClipboard(localContext1, localNoteShareUtil.note.getContent());
          break;
        }
      // Sharing sends the shared book name and id from LocalReadingColors along with the note
      // text.
      case R.id.button_2:
        NoteShareUtil.shareQuote(view.context, localNoteShareUtil.note.getContent(), LocalReadingColors.bookName, LocalReadingColors.bookId);
        break;
      case R.id.button_3:
        NoteShareUtil.openNoteEditor(localNoteShareUtil);
        break;
      // The id and the note object are used for the bookmark list, database and shared notes
      // removals before release() and the clearing of annotations. The pages are then refreshed
      // and re-rendered.
      case R.id.button_4:
        {
          com.analytics.tracker.EventTracker.onEvent(MyApplication.getInstance().getCurrentActivity(), "删除笔记");
          localReaderState.bookmarkList.remove(localNoteShareUtil);
          NoteEntry.delete(localNoteShareUtil.note.getId());
          LocalReadingColors.notes.remove(localNoteShareUtil.note);
          localNoteShareUtil.note.release();
          localNoteShareUtil.annotations.clear();
          view.refreshPages();
          view.requestRender();
          break;
        }
      default:
        break;
      }
      if (view.bubbleView.isShowing())
        view.bubbleView.hideBubbles();
    }
  }
}
