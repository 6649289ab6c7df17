/*
 * Switches the read-card screen between its empty-card view (what 0) and its content layout (what
 * 1) by toggling their visibility. Both cases attach the buy-card and bind-card click listeners,
 * so either state leaves both buttons working. Other codes are ignored.
 */
package com.weltetia.app.reader.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class CardViewSwitchHandler extends Handler {
	final JDMyOnlineReadCardActivity activity;

	CardViewSwitchHandler(JDMyOnlineReadCardActivity paramJDMyOnlineReadCardActivity) {
		this.activity = paramJDMyOnlineReadCardActivity;
	}

	public final void handleMessage(Message paramMessage) {
		
		  switch (paramMessage.what)
		  {
		  default:
		    return;
		  case 0:
		    this.activity.emptyCardView.setVisibility(View.VISIBLE);
		    this.activity.contentLayout.setVisibility(View.GONE);
		    this.activity.goBuyCardButton.setOnClickListener(this.activity.buyCardClickListener);
		    this.activity.bindCardButton.setOnClickListener(this.activity.bindCardClickListener);
		    return;
		  case 1:
			    this.activity.emptyCardView.setVisibility(View.GONE);
			    this.activity.contentLayout.setVisibility(View.VISIBLE);
			    this.activity.bindCardButton.setOnClickListener(this.activity.bindCardClickListener);
			    this.activity.goBuyCardButton.setOnClickListener(this.activity.buyCardClickListener);
			    return;
		  }
		
	}
}
