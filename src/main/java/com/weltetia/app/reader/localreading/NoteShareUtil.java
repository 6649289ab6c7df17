/*
 * Holds one note with the rectangles of its text lines, which BookmarkDrawer uses for underlines
 * and the remark icon. Static helpers share a quote through the system chooser, open the note
 * editor and copy text to the clipboard.
 */
package com.weltetia.app.reader.localreading;

import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.analytics.tracker.EventTracker;
import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.util.MyActivity;

import java.util.ArrayList;

public final class NoteShareUtil
{
  public NoteEntry note;
  public ArrayList bookmarks = new ArrayList();
  /**
   * One RectF per text line of the note; the last one anchors the remark icon.
   */
  public ArrayList annotations = new ArrayList();
  public boolean dirty = false;

  public static void shareQuote(Context context, String quote, String bookName, long bookId)
  {
    EventTracker.onEvent(context, "分享");
    Intent intent = new Intent("android.intent.action.SEND");
    intent.setType("text/plain");
    intent.putExtra("android.intent.extra.SUBJECT", "墨香");
    // A link built from the book id is appended only for books with a positive id.
    if (bookId > 0L)
      intent.putExtra("android.intent.extra.TEXT", "#墨香#:  \" " + quote + "\" #" + bookName + "#。" + "http://reader.example/ebook/" + bookId + ".html");
    else
      intent.putExtra("android.intent.extra.TEXT", "#墨香#:  \" " + quote + "\" #" + bookName + "#。");
    context.startActivity(Intent.createChooser(intent, "分享到："));
  }

  public static void openNoteEditor(NoteShareUtil noteInfo)
  {
    // A null argument is ignored, but its note must not be null.
    if (noteInfo != null)
    {
      noteInfo.note.setAction(1);
      // The note travels through IntentExtrasCache by key rather than as an intent extra; request
      // code 21 identifies the editor's result in the current activity.
      String key = IntentExtrasCache.generateKey();
      IntentExtrasCache.putObject(key, noteInfo);
      MyActivity activity = MyApplication.getInstance().getCurrentActivity();
      Intent intent = new Intent(activity, MyBookNoteActivity.class);
      intent.putExtra("key", key);
      activity.startActivityForResult(intent, 21);
    }
  }

  public static void copyToClipboard(Context context, String text)
  {
    EventTracker.onEvent(context, "复制");
    ((ClipboardManager)context.getSystemService("clipboard")).setText(text);
    // Duration 0 is Toast.LENGTH_SHORT.
    Toast.makeText(context, "已复制到剪切板", 0).show();
  }
}
