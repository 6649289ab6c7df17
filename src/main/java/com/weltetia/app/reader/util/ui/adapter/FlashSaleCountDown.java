/*
 * Counts down the flash-sale time left with one tick per second. Each tick writes hours,
 * zero-padded minutes and seconds into the first home section. When the count ends, that section
 * shows the ended message and refreshes its lists.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.os.CountDownTimer;

public final class FlashSaleCountDown extends CountDownTimer
{
	final HomePageView page;

	public FlashSaleCountDown(HomePageView page, long millisInFuture)
	{
		super(millisInFuture, 1000);
		this.page = page;
	}

	public void onTick(long millisUntilFinished)
	{
		HomeSection timeSection = page.sections[0];
        // For 3,725,000 ms left: 3725 s gives second 5, minute 62 % 60 = 2 and hour 1, so the text
        // shows 1 hour 02 min 05 s; hours are not padded or capped.
        long second = (millisUntilFinished / 1000) % 60;
        long minute = ((millisUntilFinished / 1000) / 60) % 60;
        long hour = (((millisUntilFinished / 1000) / 60) / 60);
        StringBuilder builder = new StringBuilder();
        builder.append("剩余:").append(hour).append("小时");
        if (minute < 10)
        {
            builder.append("0");
        }
        builder.append(minute).append("分");
        if (second < 10)
        {
            builder.append("0");
        }
        builder.append(second).append("秒");

		timeSection.setTimeText(builder.toString());
	}

	public void onFinish()
	{
		page.sections[0].setTimeText("限免活动已结束");
		page.sections[0].refreshLists();
	}
}
