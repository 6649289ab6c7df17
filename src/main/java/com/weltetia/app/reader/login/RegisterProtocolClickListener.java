/*
 * Opens LoginHelpActivity to show the registration protocol page, passing in the "firstPage" extra
 * a URL built from the configured "host" value.
 */
package com.weltetia.app.reader.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.weltetia.app.reader.hostsettings.ConfigUtil;

/**
 * 查阅注册协议
 */
final class RegisterProtocolClickListener implements View.OnClickListener
{
    final RegisterActivity activity;
    RegisterProtocolClickListener(RegisterActivity activity)
    {
        this.activity = activity;
    }
    public void onClick(View paramView)
    {
    	Intent intent = new Intent(activity, LoginHelpActivity.class);
    	Bundle paramBundle = new Bundle();
    	// The scheme is always http and the path is fixed; only the host comes from ConfigUtil.
    	paramBundle.putString("firstPage", "http://" + ConfigUtil.getString("host") + "/register_protocol.htm");
        intent.putExtras(paramBundle);
        activity.startActivity(intent);
    }
}
