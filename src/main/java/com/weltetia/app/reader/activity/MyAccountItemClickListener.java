/*
 * Routes a tap on the account menu to the screen for the tapped MyJdMenuItem, chosen by its string
 * id. While the user is logged out, only id "7" is allowed; every other id shows a login-first
 * toast. When logged in, id "7" opens a logout confirmation whose buttons use
 * LogoutConfirmListener and LogoutCancelListener; otherwise it reloads the activity. Ids "4" and
 * "9", and any unknown id, open nothing.
 */
package com.weltetia.app.reader.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.analytics.tracker.EventTracker;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.login.LoginSession;
import com.weltetia.app.reader.model.MyJdMenuItem;
import com.weltetia.app.reader.shopping.EShoppingCarActivity;
import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialogBuilder;

final class MyAccountItemClickListener implements AdapterView.OnItemClickListener {
    final JDMyAccountActivity activity;

    MyAccountItemClickListener(JDMyAccountActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent;
        // position indexes the static menuItems list directly, so that list must be in the same
        // order as the adapter's rows.
        MyJdMenuItem item = (MyJdMenuItem) JDMyAccountActivity.menuItems.get(position);
        // Id "7" passes this check even when logged out, which is how the else branch further down
        // reaches reload.
        if (!LoginSession.isLoggedIn() && !item.id.equals("7")) {
            ToastUtil.show(this.activity.getResources().getString(R.string.login_first));
            return;
        }
        if (item.id.equals("0")) {
            intent = new Intent(this.activity.context, EShoppingCarActivity.class);
            EventTracker.onEvent(this.activity, "wdjd_gwc_pv");
        } else if (item.id.equals("1")) {
            intent = new Intent(this.activity.context, JDMyOrderFormActivity.class);
        } else if (item.id.equals("2")) {
            intent = new Intent(this.activity.context, JDMyCollectedEBookActivity.class);
        } else if (item.id.equals("3")) {
            intent = new Intent(this.activity.context, JDMyPurchasedEBookActivity.class);
            EventTracker.onEvent(this.activity.context, "wdjd_ygdzs_pv");
        } else if (item.id.equals("4")) {
            intent = null;
        } else if (item.id.equals("5")) {
            intent = new Intent(this.activity.context, JDMyReadedActivity.class);
        } else if (item.id.equals("6")) {
            intent = new Intent(this.activity.context, JDMyAccountBalanceActivity.class);
        } else if (item.id.equals("8")) {
            intent = new Intent(this.activity.context, JDMyDiscountCardActivity.class);
        } else if (item.id.equals("9")) {
            intent = null;
        } else if (item.id.equals("10")) {
            intent = new Intent(this.activity.context, JDMyOnlineReadCardActivity.class);
        } else if (item.id.equals("7")) {
            intent = null;
            if (LoginSession.isLoggedIn()) {
                OnDialogClickListener okListener = new LogoutConfirmListener(this);
                OnDialogClickListener cancelListener = new LogoutCancelListener(this);
                OptionDialogBuilder builder = new OptionDialogBuilder(this.activity.context);
                builder.titleText = this.activity.getString(R.string.logout);
                // String.format fills the logout_yes_or_no text with the user's pin, so the
                // resource needs a specifier that takes a string.
                builder.messageText = String.format(this.activity.getString(R.string.logout_yes_or_no), LoginSession.getPin());
                // Both dialog listeners keep this listener as their parent. The confirm listener
                // reaches the activity through it in order to log out.
                builder.setPositiveButtonText(this.activity.getString(R.string.yes), okListener).setNegativeButtonText(this.activity.getString(R.string.no), cancelListener).create().show();
            } else {
                activity.reload();
                return;
            }
        } else {
            intent = null;
        }
        // A null intent means the branch either opened a dialog or has no screen to open, so
        // nothing is started.
        if (intent != null) {
            this.activity.startActivity(intent);
        }
    }

}
