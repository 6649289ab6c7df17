/*
 * Saves the edited remark into the activity's note and returns that note to the caller as an OK
 * result, handing it over through IntentExtrasCache under a generated key.
 */
package com.weltetia.app.reader.localreading;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.analytics.tracker.EventTracker;
import com.weltetia.app.reader.helpers.IntentExtrasCache;

final class NoteSaveListener
  implements View.OnClickListener
{
  final MyBookNoteActivity activity;

  NoteSaveListener(MyBookNoteActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // With no note loaded, the click does nothing and the screen stays open.
    if (this.activity.bookNote != null)
    {
      // Non-empty text becomes the remark; empty text clears the flag and stores an empty remark.
      // Each branch logs its own analytics event.
      if (!TextUtils.isEmpty(this.activity.noteEdit.getText().toString()))
      {
        EventTracker.onEvent(this.activity, "增加备注");
        this.activity.bookNote.note.setHasRemark(true);
        this.activity.bookNote.note.setRemark(this.activity.noteEdit.getText().toString());
      }
      else
      {
        EventTracker.onEvent(this.activity, "增加书摘");
        this.activity.bookNote.note.setHasRemark(false);
        this.activity.bookNote.note.setRemark("");
      }
      Intent intent = new Intent(this.activity, BookReadActivity.class);
      String key = IntentExtrasCache.generateKey();
      IntentExtrasCache.putObject(key, this.activity.bookNote);
      intent.putExtra("key", key);
      // -1 is Activity.RESULT_OK; the caller reads the note back through the "key" extra.
      this.activity.setResult(-1, intent);
      this.activity.finish();
    }
  }
}
