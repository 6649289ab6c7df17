/*
 * Handles taps on the More page list by turning the tapped row's code string into an action. Most
 * codes open an activity, "4" runs an update check, and "2", "7" and "8" do nothing here.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltetia.app.reader.activity.AboutActivity;
import com.weltetia.app.reader.activity.FeedbackActivity;
import com.weltetia.app.reader.activity.HelpActivity;
import com.weltetia.app.reader.activity.MoreRecommendActivity;
import com.weltetia.app.reader.client.syn.SynSettingActivity;
import com.weltetia.app.reader.util.UpgradeManager;

final class MoreItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MorePage owner;

  MoreItemClickListener(MorePage paramMorePage)
  {
    this.owner = paramMorePage;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The footer view that MorePage adds sits at position items.size(), so tapping it, or any
    // position past the codes, is ignored.
    if (paramInt >= this.owner.items.size())
      return;
    String str = ((String)this.owner.items.get(paramInt)).toString();
    if (str.equals("0"))
    {
      // The intent is kept in owner.mIntent for codes "0" and "1"; the other activities use local
      // intents.
      this.owner.mIntent = new Intent(this.owner.activity2, FeedbackActivity.class);
      this.owner.activity2.startActivity(this.owner.mIntent);
    }
    else if (str.equals("1"))
    {
      this.owner.mIntent = new Intent(this.owner.activity2, HelpActivity.class);
      this.owner.activity2.startActivity(this.owner.mIntent);
    }
    else if (!str.equals("2"))
    {
      if (str.equals("3"))
      {
        Intent localIntent4 = new Intent(this.owner.activity2, AboutActivity.class);
        this.owner.activity2.startActivity(localIntent4);
      }
      else if (str.equals("4"))
      {
        // Code "4" starts no screen; it only calls UpgradeManager.checkForUpdate.
        UpgradeManager.checkForUpdate();
      }
      else if (str.equals("6"))
      {
        Intent localIntent3 = new Intent(this.owner.activity2, MoreRecommendActivity.class);
        this.owner.activity2.startActivity(localIntent3);
      }
      else if (str.equals("5"))
      {
        Intent localIntent2 = new Intent(this.owner.activity2, SynSettingActivity.class);
        this.owner.activity2.startActivity(localIntent2);
      }
      else
      {
        str.equals("8");
      }
    }
  }
}
