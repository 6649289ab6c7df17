/*
 * Runnable that ends RsaEncodeActivity by passing the SearchParams given at construction to
 * finishWithResult. The item is fixed when the task is created.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.model.SearchParams;

final class RsaEncodeFirstTask implements Runnable
{
	final RsaEncodeActivity activity;
	final SearchParams item;

	RsaEncodeFirstTask(RsaEncodeActivity paramRsaEncodeActivity, SearchParams paramSearchParams)
	{
		this.activity = paramRsaEncodeActivity;
		this.item = paramSearchParams;
	}

	@Override
	public final void run()
	{
		this.activity.finishWithResult(this.item);
	}
}
