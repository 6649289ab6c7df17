package com.weltetia.app.reader.data;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weltetia.app.reader.client.DownloadConfig;
import com.weltetia.app.reader.client.HttpClient;
import com.weltetia.app.reader.model.ImageTask;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.ui.BitmapLoader;

/**
 * Where one picture of a list (a cover, the address computeKey() names) comes from: the memory
 * cache, the cache file, else a download; the bitmap goes to the task's image view on the UI
 * thread.
 */
public final class DataSource2 {
	/** Pictures already shown, by cache key. */
	private static final HashMap<String, SoftReference<Bitmap>> memory = new HashMap<String, SoftReference<Bitmap>>();

	final ImageTask task;
	final ImageLoadListener listener;
	final MyActivity activity;
	public ViewGroup container;
	/** The type of the picture last put in the view. */
	int currentType = -1;
	/** The last load: 1 loaded, 0 placeholder, -1 failed; -2 asks start for a new download. */
	public int status;

	public DataSource2(ImageTask task, ImageLoadListener listener, MyActivity activity) {
		this.task = task;
		this.listener = listener;
		this.activity = activity;
	}

	/** Forgets the pictures kept in memory. */
	public static void clearAll() {
		synchronized (memory) {
			memory.clear();
		}
	}

	/** Shows the task's picture of the given type in the view (flag: download when missing). */
	public final void start(ImageView view, final int type, boolean flag) {
		final String key = task.getCacheKey();
		Bitmap cached = null;
		synchronized (memory) {
			SoftReference<Bitmap> ref = memory.get(key);
			if (ref != null)
				cached = ref.get();
		}
		if (cached != null) {
			deliverBitmap(cached, 1, type);
			return;
		}
		final File cacheFile = new File(getCachePath());
		final String url = task.computeKey();
		boolean mayDownload = flag || status == -2;
		if (!cacheFile.exists() && (url == null || url.length() == 0 || !mayDownload)) {
			deliverBitmap(BookImageLoader.getPlaceholderBitmap(url == null || url.length() == 0 ? -1 : 0, type), 0, type);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (cacheFile.exists()) {
					Bitmap bitmap = BitmapLoader.decodeFile(cacheFile.getAbsolutePath());
					if (bitmap != null) {
						deliverBitmap(bitmap, 1, type);
						return;
					}
					cacheFile.delete();
				}
				if (url == null || url.length() == 0) {
					deliverBitmap(BookImageLoader.getPlaceholderBitmap(-1, type), -1, type);
					return;
				}
				HttpClient.getInstance().download(activity, new ImageLoadCallback(DataSource2.this, type, 0), url,
						cacheFile.getAbsolutePath() + ".dl", "-1", new DownloadConfig());
			}
		}, "cover").start();
	}

	/** The cache file of the task's picture. */
	final String getCachePath() {
		File dir = new File(activity.getCacheDir(), "covers");
		if (!dir.exists())
			dir.mkdirs();
		return new File(dir, task.getCacheKey() + ".image").getAbsolutePath();
	}

	/** Hands the bitmap to the view on the UI thread; a loaded one (state 1) is kept in memory. */
	final void deliverBitmap(Bitmap bitmap, int state, int type) {
		status = state;
		if (state == 1 && bitmap != null) {
			synchronized (memory) {
				memory.put(task.getCacheKey(), new SoftReference<Bitmap>(bitmap));
			}
		}
		if (activity != null && !activity.destroyed)
			activity.runOnUi(new ImageApplyTask(this, type, task.sizeType, bitmap));
	}
}
