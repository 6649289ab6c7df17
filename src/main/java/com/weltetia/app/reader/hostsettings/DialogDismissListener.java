/*
 * Handles the dialog's negative button by closing the dialog. For a LunchActivity it then
 * continues launch exactly as a cancel does: the notice while showNotice is true (its default when
 * unset), otherwise the splash flow.
 */
package com.weltetia.app.reader.hostsettings;

import android.content.DialogInterface;

import com.weltetia.app.reader.LunchActivity;
import com.weltetia.app.reader.helpers.SharedPrefsUtil;
import com.weltetia.app.reader.util.MyActivity;

final class DialogDismissListener implements DialogInterface.OnClickListener
{
	DialogDismissListener(MyActivity act){
		this.activity=act;
	}

	final MyActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if(activity instanceof LunchActivity)
		{
			if(SharedPrefsUtil.getBooleanPref("showNotice", true))//show notice
			{
				((LunchActivity)activity).showPronouncement();
			}else{
				((LunchActivity)activity).startSplashFlow();
			}

		}
	}
}
