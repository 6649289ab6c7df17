/*
 * Holds the state of one HTTP download: the request, client, response and stream, the save path
 * and byte counters, the retry count, status and error fields, and a listener for progress.
 * Cancellation has two sources, a per-task request and an optional shared CancelFlag. It also
 * serves as its own Comparator to order tasks by priority.
 */
package com.weltetia.app.reader.client;

import android.content.Context;

import com.weltetia.app.reader.util.FileStorage;

import java.io.InputStream;
import java.util.Comparator;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public final class DownloadTask implements Comparator {
	@Override
	public int compare(Object a, Object b) {
		DownloadTask ta = (DownloadTask) a;
		DownloadTask tb = (DownloadTask) b;
		if (tb.priority > ta.priority)
			return 1;
		if (tb.priority < ta.priority)
			return -1;
		return 0;
	}
	private static int idCounter;
	public Context context;
	public long priority;
	public long position;
	public TaskCallback listener;
	public long limit; 
	public HttpUriRequest request; 
	public HttpResponse response; 
	public InputStream stream; 
	public String etag; 
	public String savePath; 
	public boolean ready;
	public DefaultHttpClient client; 
	private CancelFlag cancelFlag;
	public long bytesDone;
	public FileStorage storage;
	public int retryCount;
	public boolean paused;
	public boolean enabled;
	public Object tag;
	public Object result;
	public int errorCode;
	public String message;
	public String errorMessage;
	private int state;
	private boolean cancelRequested;
	public int progressPercent;

	/**
	 * Returns the value from before the increment, so the first call gives 0 and each later call
	 * gives one more.
	 */
	public static int nextId() {
		idCounter++;
		return idCounter - 1;
	}

	public final void setListener(TaskCallback listener) {
		this.listener = listener;
	}

	/**
	 * Resets every field to its default, then sets retryCount and request and raises priority to
	 * 100; the byte argument only tells this constructor apart from the public one.
	 */
	private DownloadTask(int retryCount, HttpUriRequest request, byte b) {
		priority = 0L;
		bytesDone = 0L;
		this.retryCount = 0;
		paused = false;
		enabled = true;
		etag = null;
		errorMessage = null;
		this.request = null;
		response = null;
		stream = null;
		client = null;
		tag = null;
		result = null;
		errorCode = 0;
		message = "";
		state = 0;
		cancelRequested = false;
		progressPercent = 0;

		this.retryCount = retryCount;
		etag = null;
		this.request = request;
		priority = 100L;
		tag = null;
	}

	public DownloadTask(int retryCount, HttpUriRequest request) {
		this(retryCount, request, (byte)0);
	}

	public final int getState() {
		return state;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final boolean isCancelled() {
		if (cancelFlag != null && cancelFlag.cancelled)
			return true;
		return cancelRequested;
	}

	public final void cancel() {
		cancelRequested = true;
	}

	public final void setCancelFlag(CancelFlag flag) {
		cancelFlag = flag;
	}

	static {
		idCounter = 0;
	}
}
