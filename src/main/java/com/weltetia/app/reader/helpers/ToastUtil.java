/*
 * Shows app-wide toasts and builds the download dialogs. All toast work is posted to the main
 * looper, so current is only touched on the main thread and needs no lock. Each new toast cancels
 * the one before it. The dialog factories only wire buttons to the given thread or intent; callers
 * show the returned dialog or builder.
 */
package com.weltetia.app.reader.helpers;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.ui.view.LoadingDialog;
import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OnLoadingCancelListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;
import com.weltetia.app.reader.util.ui.view.OptionDialogBuilder;

/**
 * The app's one toast: shown on the main thread from any thread; a new one replaces the one
 * still showing. Also the small dialogs of a plugin or font download.
 */
public final class ToastUtil {
	/**
	 * Bound to the main looper when the class loads, so show, showLong and cancel may be called
	 * from any thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * The single toast on screen; read and written only inside runnables run by mainHandler.
	 */
	private static Toast current;

	/** A short toast. */
	public static void show(String text) {
		post(text, Toast.LENGTH_SHORT);
	}

	/** A long toast. */
	public static void showLong(String text) {
		post(text, Toast.LENGTH_LONG);
	}

	/** Hides the toast that is showing, if any. */
	public static void cancel() {
		// Posted instead of run directly, so it is ordered after any toast still queued by post.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (current != null) {
					current.cancel();
					current = null;
				}
			}
		});
	}

	private static void post(final String text, final int duration) {
		// A null text is dropped before posting; an empty text still shows an empty toast.
		if (text == null)
			return;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Skips the toast while no application context is available.
				if (MyApplication.getAppContext() == null)
					return;
				// Cancelling first means that rapid calls show only the last text instead of a
				// queue of toasts.
				if (current != null)
					current.cancel();
				current = Toast.makeText(MyApplication.getAppContext(), text, duration);
				current.show();
			}
		});
	}

	/** A "loading" dialog; Back closes it and runs onCancel (which stops the download). */
	public static LoadingDialog createLoadingDialog(MyActivity activity, final Runnable onCancel) {
		LoadingDialog dialog = LoadingDialog.createLoadingDialog(activity, null, "正在下载，请稍候...");
		dialog.setCancelListener(new OnLoadingCancelListener() {
			@Override
			public void onCancel(LoadingDialog loading) {
				// The dialog is dismissed before onCancel runs. A null onCancel only closes it.
				loading.dismiss();
				if (onCancel != null)
					onCancel.run();
			}
		});
		return dialog;
	}

	/**
	 * Asks whether to download the book's missing fonts: yes starts the download, no opens the
	 * book without them.
	 */
	public static OptionDialogBuilder createFontDialog(final MyActivity activity, String title, String message,
			final Thread download, final Intent openBook) {
		OptionDialogBuilder builder = new OptionDialogBuilder(activity);
		builder.titleText = title;
		builder.messageText = message;
		builder.setPositiveButtonText("下载", new OnDialogClickListener() {
			@Override
			public void onClick(OptionDialog dialog, int which) {
				dialog.dismiss();
				// The given thread is started on this click, so it must not have been started
				// before.
				download.start();
			}
		});
		builder.setNegativeButtonText("直接打开", new OnDialogClickListener() {
			@Override
			public void onClick(OptionDialog dialog, int which) {
				dialog.dismiss();
				// openBook goes straight to startActivity, so the caller builds it ready to open
				// the book.
				activity.startActivity(openBook);
			}
		});
		return builder;
	}

	/**
	 * Asks whether to download (or update) the reader plugin; without a download (null) it only
	 * tells and closes.
	 */
	public static OptionDialogBuilder createDownloadDialog(MyActivity activity, String title, String message,
			final Thread download) {
		OptionDialogBuilder builder = new OptionDialogBuilder(activity);
		builder.titleText = title;
		builder.messageText = message;
		// Without a download, the only button is the positive one, and it just dismisses.
		builder.setPositiveButtonText(download != null ? "下载" : "确定", new OnDialogClickListener() {
			@Override
			public void onClick(OptionDialog dialog, int which) {
				dialog.dismiss();
				if (download != null)
					download.start();
			}
		});
		if (download != null) {
			builder.setNegativeButtonText("取消", new OnDialogClickListener() {
				@Override
				public void onClick(OptionDialog dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		return builder;
	}
}
