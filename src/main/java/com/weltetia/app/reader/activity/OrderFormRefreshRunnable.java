/*
 * Reloads the order list in the second tab of the order-form screen. The item at index 1 must be a
 * PagedBookListView, or the cast throws.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.util.ui.adapter.PagedBookListView;

final class OrderFormRefreshRunnable
    implements Runnable
{
    final JDMyOrderFormActivity activity;

    OrderFormRefreshRunnable(JDMyOrderFormActivity jdmyorderformactivity)
    {
        activity = jdmyorderformactivity;
    }

    @Override
    public final void run()
    {
        ((PagedBookListView)activity.tabGroup.getItem(1)).reload();
    }
}
