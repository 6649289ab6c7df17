/*
 * Closes the note screen without setting a result when its back control is clicked.
 */
package com.weltetia.app.reader.localreading;

import android.view.View;

final class NoteBackListener
  implements View.OnClickListener
{
  final MyBookNoteActivity activity;

  NoteBackListener(MyBookNoteActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
