/*
 * Opens PluginFontActivity from ReadSetActivity with the extra "key1" set to 1 and request code 1,
 * so the result returns to ReadSetActivity under code 1.
 */
package com.weltetia.app.reader.activity;

import android.content.Intent;
import android.view.View;

final class ReadSetFontClickListener
  implements View.OnClickListener
{
  final ReadSetActivity activity;
  
  ReadSetFontClickListener(ReadSetActivity paramReadSetActivity)
  {
    this.activity = paramReadSetActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.activity, PluginFontActivity.class);
    localIntent.putExtra("key1", 1);
    this.activity.startActivityForResult(localIntent, 1);
  }
}
