/*
 * Starts a renderer task with execute() but catches a refused start, printing it instead of
 * throwing. executeTask returns the task itself in both cases, so a caller keeps the same
 * reference whether or not it ran.
 */
package com.weltetia.app.reader.plugin.pdf;

import android.os.AsyncTask;

import java.util.concurrent.RejectedExecutionException;

/**
 * AsyncTask for the page renderers: executeTask starts it on the serial background executor and
 * drops the job, instead of throwing, when the executor refuses it (pool shut down or full).
 */
abstract class SafeAsyncTask extends AsyncTask<Object, Void, Object> {

	public final SafeAsyncTask executeTask(Object... params) {
		try {
			execute(params);
		} catch (RejectedExecutionException e) {
			e.printStackTrace();
		}
		return this;
	}
}
