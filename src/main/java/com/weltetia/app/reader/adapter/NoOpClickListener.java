/*
 * Click listener whose onClick does nothing; SettingsAdapter attaches it to the key "7" switch.
 */
package com.weltetia.app.reader.adapter;

import android.view.View;

final class NoOpClickListener
  implements View.OnClickListener
{
  final SettingsAdapter adapter;

  NoOpClickListener(SettingsAdapter paramSettingsAdapter)
  {
    this.adapter = paramSettingsAdapter;
  }

  public final void onClick(View paramView)
  {
  }
}
