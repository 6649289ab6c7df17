/*
 * Handles the buy button on the book-info screen. It builds the SKU parameters and gives up
 * silently when they are null. For a priced book it wraps them in a PurchaseTask. The task runs at
 * once when the user is logged in; otherwise it is handed to requireLoginWithFailure with a login
 * prompt.
 */
package com.weltetia.app.reader.activity;

import android.view.View;

import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.login.LoginSession;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.PurchaseCallback;
import com.weltetia.app.reader.util.PurchaseTask;

import org.json.JSONObject;

final class BookInforBuyListener
    implements View.OnClickListener
{
    final BookInforActivity activity;

    BookInforBuyListener(BookInforActivity bookinforactivity)
    {
        activity = bookinforactivity;
    }

    @Override
    public final void onClick(View view)
    {
        JSONObject jsonobject = activity.buildSkuParams();
        if(jsonobject != null)
        {
            // Books without a price show a toast instead of starting a purchase.
            if(activity.book.hasPrice)
            {
                MyActivity myactivity = activity;
                PurchaseCallback purchasecallback = new PurchaseCallback(myactivity);
                PurchaseTask purchasetask = new PurchaseTask(jsonobject, purchasecallback, myactivity);
                if(LoginSession.isLoggedIn())
                {
                    myactivity.runOnUi(purchasetask);
                } else
                {
                    myactivity.requireLoginWithFailure(purchasetask, null);
                    ToastUtil.show(myactivity.getString(R.string.login_first));
                }
                // The analytics event is logged for every priced click, whether or not the user
                // was logged in.
                com.analytics.tracker.EventTracker.onEvent(activity, "tsxq_ljgm_pv");
            } else
            {
                ToastUtil.show("\u8BE5\u5546\u54C1\u6682\u65E0\u62A5\u4EF7\uFF0C\u4E0D\u80FD\u8D2D\u4E70");
            }
        }
    }
}
