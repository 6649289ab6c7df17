package com.weltetia.app.reader.activity;

final class TryReadLoadUrlTask implements Runnable
{
	final TryReadLoadCallback task;
	final String url;

	TryReadLoadUrlTask(TryReadLoadCallback paramTryReadLoadCallback, String paramString)
	{
		this.task = paramTryReadLoadCallback;
		this.url = paramString;
	}

	@Override
	public final void run()
	{
		this.task.activity.webView.loadUrl("file://" + this.url);
	}
}
