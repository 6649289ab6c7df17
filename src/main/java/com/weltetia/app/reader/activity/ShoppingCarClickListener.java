/*
 * Opens the shopping cart screen when clicked.
 */
package com.weltetia.app.reader.activity;

import android.content.Intent;
import android.view.View;

import com.weltetia.app.reader.shopping.EShoppingCarActivity;

final class ShoppingCarClickListener
    implements View.OnClickListener
{
    final MainActivity activity;

    ShoppingCarClickListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    @Override
    public final void onClick(View view)
    {
        // The intent is built with the application context but started through the activity, so
        // the new screen joins the activity's task without needing a new-task flag.
        Intent intent = new Intent(activity.getApplicationContext(), EShoppingCarActivity.class);
        activity.startActivity(intent);
    }
}
