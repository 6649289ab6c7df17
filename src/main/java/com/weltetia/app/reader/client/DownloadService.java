/*
 * Android service that routes download tasks into two static DownloadQueue instances, chosen by
 * each task's getErrorCode value. onStart finds a task either by book id through
 * BookItem3.findById or by a cache key through IntentExtrasCache, sets its retry flag, and queues
 * it. The static methods let other code enqueue, submit, cancel and pause on the same shared
 * queues. Until the queues exist they do nothing, and submitTask returns true.
 */
package com.weltetia.app.reader.client;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.model.BookItem3;

public class DownloadService extends Service {
	static DownloadQueue[] queues;

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent != null) {
			Long bookId = intent.getLongExtra("key", -1L);
			DownloadTaskApi task = null;
			if (bookId > -1L){
				task = BookItem3.findById(bookId);
			}else {
				String key = intent.getStringExtra("key1");
				if (key != null){
					task = (DownloadTaskApi) IntentExtrasCache.takeObject(key);
				}
			}
			if (task != null) {
				task.setRetrying(intent.getBooleanExtra("key2", false));
				initQueues();
				// getErrorCode must return 0 or 1, since only two queues exist; any other value
				// throws.
				queues[task.getErrorCode()].add(task);
			}
		}
	}

	private static void initQueues() {
		if (queues == null) {
			queues = new DownloadQueue[2];
			queues[0] = new DownloadQueue();
			queues[1] = new DownloadQueue();
		}
	}

	public static void enqueueTask(DownloadRequest request, int type) {
		initQueues();
		if (queues != null) {
			queues[type].enqueue(request);
		}
	}

	public static boolean submitTask(DownloadTaskApi task) {
		if (queues != null) {
			return queues[task.getErrorCode()].submit(task);
		}
		return true;
	}

	public static void cancelTask(DownloadTaskApi task) {
		if (queues != null) {
			queues[task.getErrorCode()].cancel(task);
		}
	}

	public static void pauseQueue(int type) {
		if (queues != null) {
			queues[type].pause();
		}
	}

	public static void pauseAllQueues() {
		if (queues != null) {
			for (DownloadQueue queue : queues) {
				queue.pauseAll();
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
