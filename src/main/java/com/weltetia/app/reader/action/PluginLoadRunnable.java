/*
 * Downloads the fonts in the given set through FontManager, using the loading dialog and the
 * download controller, and afterwards opens the book through PluginOpenRunnable. The font call
 * runs on whichever thread executes this runnable; only the open step is handed to runOnUi, after
 * downloadFonts has returned.
 */
package com.weltetia.app.reader.action;

import com.weltetia.app.reader.activity.ItemLayoutInfo;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.plugin.DownloadController;
import com.weltetia.app.reader.plugin.FontManager;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.ui.view.LoadingDialog;

import java.util.HashSet;

final class PluginLoadRunnable implements Runnable {
	final HashSet set;
	final LoadingDialog view;
	final DownloadController plugin;
	final MyActivity activity;
	final BookItem3 entry;
	final ItemLayoutInfo listener;
	
	PluginLoadRunnable(HashSet set, LoadingDialog view, DownloadController plugin, MyActivity activity, 
			BookItem3 entry, ItemLayoutInfo listener) {
		this.set = set;
		this.view = view;
		this.plugin = plugin;
		this.activity = activity;
		this.entry = entry;
		this.listener = listener;
	}

	@Override
	public final void run() {
		FontManager.downloadFonts(set, view, true, plugin);
		//下载完成后打开书籍
		PluginOpenRunnable pluginOpen = new PluginOpenRunnable(this);
		activity.runOnUi(new Thread(pluginOpen));
	}
}
