/*
 * A Dialog that consumes the back key by returning true, so the launch notice cannot be closed
 * with back; every other key goes to the normal Dialog handling.
 */
package com.weltetia.app.reader;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

final class LunchExitDialog extends Dialog
{
    final LunchActivity activity;

    LunchExitDialog(LunchActivity activity, Context context)
    {
        super(context);
        this.activity = activity;
    }

    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(KeyEvent.KEYCODE_BACK == keyCode)
        {
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }
}
