/*
 * Job that downloads the fonts in the given set, reporting through the loading dialog and download
 * controller, and then opens the book via BookOpener.openBook.
 */
package com.weltetia.app.reader.action;

import android.os.Looper;

import com.weltetia.app.reader.activity.ItemLayoutInfo;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.plugin.DownloadController;
import com.weltetia.app.reader.plugin.FontManager;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.ui.view.LoadingDialog;

import java.util.HashSet;

final class PluginLoadRunnable2
	implements Runnable
{
	PluginLoadRunnable2(HashSet hashset, LoadingDialog loadingdialog, DownloadController downloadcontroller, BookItem3 bookitem3, MyActivity myactivity, ItemLayoutInfo itemlayoutinfo)
	{
		plugins = hashset;
		view = loadingdialog;
		plugin = downloadcontroller;
		bookInfo = bookitem3;
		activity = myactivity;
		listener = itemlayoutinfo;
	}

	public final void run()
	{
		// Looper.prepare gives the running thread a message queue so code it calls can create
		// Handlers; it throws if that thread already has a Looper, so this must run on a fresh
		// thread, not the main one.
		Looper.prepare();
		FontManager.downloadFonts(plugins, view, false, plugin);
		// Runs only after downloadFonts returns, so the book opens once the font step is over.
		com.weltetia.app.reader.action.BookOpener.openBook(bookInfo, activity, listener);
	}

	final MyActivity activity;
	final BookItem3 bookInfo;
	final ItemLayoutInfo listener;
	final DownloadController plugin;
	final HashSet plugins;
	final LoadingDialog view;
}
