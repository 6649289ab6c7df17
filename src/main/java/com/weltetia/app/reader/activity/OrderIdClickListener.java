/*
 * On click, opens the pay dialog of JDMyDetail4OrderActivity with the current order's orderId,
 * turned into a string by concatenating it with an empty string.
 */
package com.weltetia.app.reader.activity;

import android.view.View;

final class OrderIdClickListener implements View.OnClickListener {
    final JDMyDetail4OrderActivity activity;

    OrderIdClickListener(JDMyDetail4OrderActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.showPayDialog("" + this.activity.order.orderId);
    }
}
