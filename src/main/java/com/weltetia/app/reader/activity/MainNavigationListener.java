package com.weltetia.app.reader.activity;

import android.content.Intent;

import com.weltetia.app.reader.util.ui.view.ShopMenuListener;

/**
 * The first menu item opens More. The second refreshes whichever tab view is current (the tab
 * pages do their refresh in onPause).
 */
final class MainNavigationListener
    implements ShopMenuListener
{
    final MainActivity activity;

    MainNavigationListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    @Override
    public final void onFirstItemClick()
    {
        Intent intent = new Intent(activity, com.weltetia.app.reader.activity.MoreActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public final void onSecondItemClick()
    {
        activity.tabGroup.getCurrentItem().onPause();
    }
}
