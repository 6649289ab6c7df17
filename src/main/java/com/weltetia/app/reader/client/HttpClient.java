/*
 * Downloads over Apache HttpClient with retries, resume and cancellation. execute() runs a
 * DownloadTask on the calling thread; download() does the same on a new thread and saves to a
 * ".tmp" file first. Both go through perform(), which registers the task in running, builds a
 * client with the timeouts and calls attempt() up to retryCount + 1 times. attempt() sends the
 * request (with a Range header when continuing a file) and hands the body to copy(), which streams
 * it while updating bytesDone, progressPercent and the listener. cancel() finds registered tasks
 * by their context's hash code and aborts their requests.
 */
package com.weltetia.app.reader.client;

import android.content.Context;


import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app's file downloads on Apache HttpClient. execute() sends a DownloadTask's request
 * and, when the task has a FileStorage, saves the body there (continuing a partial file with a
 * Range request), else keeps the body as text in task.tag; it reports progress to the task's
 * listener, retries retryCount times and stops when the task is cancelled.
 */
public final class HttpClient {
	/**
	 * Milliseconds, passed to HttpConnectionParams; only execute() uses these two, while
	 * download() takes its timeouts from DownloadConfig.
	 */
	private static final int CONNECT_TIMEOUT = 20000;
	private static final int READ_TIMEOUT = 30000;
	/** ErrorMessages code of a network failure. */
	private static final int ERROR_NETWORK = -2;
	/** ErrorMessages code of a refused request (HTTP status other than 2xx). */
	private static final int ERROR_SERVER = -1;

	private static HttpClient instance;

	/** Tasks being executed, so an owner's tasks can be cancelled. */
	private final List<DownloadTask> running = new ArrayList<DownloadTask>();

	private HttpClient() {
	}

	/**
	 * Lazily creates the single instance; synchronized so two threads calling it first can't each
	 * create one.
	 */
	public static synchronized HttpClient getInstance() {
		if (instance == null)
			instance = new HttpClient();
		return instance;
	}

	/**
	 * Cancels the running tasks whose context is the owner with this hash code (an activity
	 * going away).
	 */
	public void cancel(int ownerHash) {
		// Matches are collected under the lock and cancelled after it is released, so
		// task.cancel() and abort() never run while running is locked, which perform() also takes.
		List<DownloadTask> owned = new ArrayList<DownloadTask>();
		synchronized (running) {
			for (DownloadTask task : running)
				if (task.context != null && task.context.hashCode() == ownerHash)
					owned.add(task);
		}
		for (DownloadTask task : owned) {
			task.cancel();
			// Aborting unblocks a read that is waiting on the network, so copy()'s loop ends
			// without waiting for more data.
			if (task.request != null && !task.request.isAborted())
				task.request.abort();
		}
	}

	/** Runs the task on this thread; the result is in the task itself, which is returned. */
	public static DownloadTask execute(DownloadTask task) {
		return getInstance().perform(task, CONNECT_TIMEOUT, READ_TIMEOUT);
	}

	/**
	 * Downloads url to savePath on a new thread and hands the finished task (ready with tag = savePath,
	 * or errorCode set) to callback.onTaskUpdate; progress goes to callback.onProgress. expectedSize is the
	 * file's length in bytes, "-1" when unknown: a file of that length already there is kept.
	 */
	public void download(final Context context, final TaskCallback callback, final String url, final String savePath,
			String expectedSize, final DownloadConfig config) {
		// A size that isn't a number, such as "" or "-1", gives -1, which turns off the check for
		// an existing complete file.
		long size;
		try {
			size = Long.parseLong(expectedSize);
		} catch (NumberFormatException e) {
			size = -1L;
		}
		final long expected = size;
		new Thread(new Runnable() {
			@Override
			public void run() {
				File target = new File(savePath);
				DownloadTask task = new DownloadTask(config.retryCount, new HttpGet(url));
				task.context = context;
				task.savePath = savePath;
				task.listener = callback;
				// If expected is 1048576 and the file already has 1048576 bytes, no request is
				// sent and the task is simply marked ready.
				if (expected > 0 && target.length() == expected) {
					task.ready = true;
				} else {
					// The body goes to savePath + ".tmp", so a failed or cancelled run never
					// touches an earlier file at savePath; any leftover .tmp is deleted first.
					File part = new File(savePath + ".tmp");
					part.delete();
					perform(task, config.connectTimeout, config.readTimeout, part);
					// The file replaces the old one only when complete.
					if (task.ready && !task.isCancelled()) {
						target.delete();
						// A failed rename is reported as a network error with ready false, so the
						// callback never receives a path to a missing file.
						if (!part.renameTo(target)) {
							task.ready = false;
							task.errorCode = ERROR_NETWORK;
						}
					} else {
						part.delete();
					}
				}
				// The callback finds the saved file's path in tag.
				if (task.ready)
					task.tag = savePath;
				if (callback != null)
					callback.onTaskUpdate(task);
			}
		}, "download").start();
	}

	/**
	 * With a storage, the body is written to its file; without one, file is null and attempt()
	 * keeps the body as text.
	 */
	private DownloadTask perform(DownloadTask task, int connectTimeout, int readTimeout) {
		File file = null;
		if (task.storage != null) {
			file = task.storage.getFile();
		}
		return perform(task, connectTimeout, readTimeout, file);
	}

	private DownloadTask perform(DownloadTask task, int connectTimeout, int readTimeout, File file) {
		synchronized (running) {
			running.add(task);
		}
		try {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
			HttpConnectionParams.setSoTimeout(params, readTimeout);
			task.client = new DefaultHttpClient(params);
			task.ready = false;
			// The bound is inclusive: a retryCount of 2 allows up to 3 tries, and a negative one
			// still allows one. Only an IOException leads to another try; a non-2xx answer returns
			// normally and ends the loop.
			for (int attempt = 0; attempt <= Math.max(0, task.retryCount) && !task.isCancelled(); attempt++) {
				try {
					attempt(task, file);
					break;
				} catch (IOException e) {
					task.errorCode = ERROR_NETWORK;
					task.errorMessage = e.toString();
					task.message = ErrorMessages.getMessage(ERROR_NETWORK);
				}
			}
		} finally {
			// Runs even if a try throws a RuntimeException, so connections are freed and cancel()
			// stops seeing the finished task.
			if (task.client != null)
				task.client.getConnectionManager().shutdown();
			synchronized (running) {
				running.remove(task);
			}
		}
		return task;
	}

	/** One try: send, check the status, take the body. Throws on network failure. */
	private void attempt(DownloadTask task, File file) throws IOException {
		// Clears the previous try's error, so a later successful try leaves errorCode at 0.
		task.errorCode = 0;
		task.errorMessage = null;
		// The header is only added when writing to a file. For example, if 4000 bytes are already
		// saved, "bytes=4000-" asks for the rest.
		if (file != null && task.position > 0)
			task.request.setHeader("Range", "bytes=" + task.position + "-");
		HttpResponse response = task.client.execute(task.request);
		task.response = response;
		int status = response.getStatusLine().getStatusCode();
		HttpEntity entity = response.getEntity();
		if (status < 200 || status >= 300) {
			task.errorCode = ERROR_SERVER;
			task.errorMessage = "HTTP " + status;
			task.message = ErrorMessages.getMessage(ERROR_SERVER);
			// The body of a refused answer is read and thrown away so the connection can be
			// released.
			if (entity != null)
				entity.consumeContent();
			return;
		}
		if (response.getFirstHeader("ETag") != null)
			task.etag = response.getFirstHeader("ETag").getValue();
		if (entity == null) {
			task.ready = true;
			return;
		}
		InputStream in = entity.getContent();
		task.stream = in;
		try {
			if (file == null) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				copy(task, in, body, 0L, entity.getContentLength());
				if (task.isCancelled())
					return;
				// "text/html; charset=GBK" gives "GBK"; an unknown name makes toString throw
				// UnsupportedEncodingException, an IOException, which is handled like a network
				// failure and retried.
				String charset = "UTF-8";
				if (entity.getContentType() != null) {
					String type = entity.getContentType().getValue();
					int at = type.toLowerCase().indexOf("charset=");
					if (at >= 0)
						charset = type.substring(at + 8).trim();
				}
				String text = body.toString(charset);
				task.tag = text;
				task.result = text;
			} else {
				// A 206 answer continues the partial file; any other success starts it again.
				boolean append = status == 206 && task.position > 0;
				if (!append)
					task.position = 0L;
				File dir = file.getParentFile();
				if (dir != null && !dir.exists())
					dir.mkdirs();
				long length = entity.getContentLength();
				// For a 206 answer with position 4000 and Content-Length 6000, total is 10000. An
				// unknown length gives -1.
				long total = length < 0 ? -1L : task.position + length;
				OutputStream out = new FileOutputStream(file, append);
				task.bytesDone = task.position;
				try {
					copy(task, in, out, task.position, total);
				} finally {
					// Kept in a finally block so position holds the bytes actually written even
					// when copy throws; the next try then asks for the rest with Range.
					task.position = task.bytesDone;
					out.close();
				}
				task.savePath = file.getAbsolutePath();
			}
			if (!task.isCancelled())
				task.ready = true;
		} finally {
			task.stream = null;
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static void copy(DownloadTask task, InputStream in, OutputStream out, long done, long total) throws IOException {
		byte[] buffer = new byte[8192];
		task.limit = total;
		int n;
		// Cancellation is checked before each read, so at most one more 8192-byte buffer is
		// written after cancel().
		while (!task.isCancelled() && (n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
			done += n;
			task.bytesDone = done;
			// With done 7000 and total 10000, progressPercent is 70. When total is unknown (-1),
			// the percentage is left as it was, but onProgress still runs.
			if (total > 0)
				task.progressPercent = (int) (done * 100L / total);
			if (task.listener != null)
				task.listener.onProgress(done, total);
		}
		if (task.isCancelled() && task.request != null)
			task.request.abort();
	}
}
