/*
 * Behaves like RsaEncodeFirstTask: run passes its stored SearchParams to
 * RsaEncodeActivity.finishWithResult. In the shown code the two classes differ only in name.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.model.SearchParams;

final class RsaEncodeSecondTask implements Runnable
{
	final RsaEncodeActivity activity;
	final SearchParams item;

	RsaEncodeSecondTask(RsaEncodeActivity paramRsaEncodeActivity, SearchParams paramSearchParams)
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
