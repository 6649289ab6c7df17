/*
 * View click listener created with a SynSettingActivity, which it keeps in its activity field.
 */
package com.weltetia.app.reader.client.syn;

import android.view.View;

final class SyncSettingClickListener
    implements android.view.View.OnClickListener
{
    final SynSettingActivity activity;

    SyncSettingClickListener(SynSettingActivity synSettingActivity)
    {
        activity = synSettingActivity;
    }

    @Override
    public final void onClick(View view)
    {
    }
}
