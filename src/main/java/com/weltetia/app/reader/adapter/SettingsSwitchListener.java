/*
 * Toggles the reading-sync switch. It reads SyncPreferences.isWifiOn, swaps the switch image to
 * the opposite state and saves the new value with saveState, passing true as the first argument.
 */
package com.weltetia.app.reader.adapter;

import android.view.View;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.syn.SyncPreferences;

final class SettingsSwitchListener
  implements View.OnClickListener
{
  final SettingsAdapter adapter;

  SettingsSwitchListener(SettingsAdapter paramSettingsAdapter)
  {
    this.adapter = paramSettingsAdapter;
  }

  public final void onClick(View paramView)
  {
    // The stored preference, not the view's image, decides the direction.
    if (!SyncPreferences.isWifiOn())
    {
      paramView.setBackgroundResource(R.drawable.more_menu_switch_on);
      SyncPreferences.saveState(true, true);
      return ;
    }
    paramView.setBackgroundResource(R.drawable.more_menu_switch_off);
    SyncPreferences.saveState(true, false);
  }
}
