/*
 * Update-check callback that makes its task run once the check is settled. The task runs directly
 * on error, when the result says the app is latest, when no activity is available or when the
 * strategy is unknown. For strategy 1 or 2, the task is handed to the upgrade dialog instead.
 * handleComplete does nothing.
 */
package com.weltetia.app.reader.util;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.data.BookImageLoader;

import org.json.JSONException;

public final class UpgradeThenRunCallback implements RequestCallback {
	
	final UpgradeManager upgrade;
	final Runnable task;
	
	public UpgradeThenRunCallback(UpgradeManager manager,
			Runnable runnable) {
		upgrade = manager;
		task = runnable;
	}

	public final void handleError(RequestError error) {
		// The progress is dismissed through the UpgradeManager singleton, not the stored upgrade
		// field, and then the task runs.
		UpgradeManager.getInstance().dismissProgress();
		task.run();
	}

	public final void handleResult(RequestResult result) {
		String info = "";
		String url = "";
		long fileSize = 0;
		String versionCode = "";
		int strategy = 0;
		boolean isIreader91Up = false;
		
		JsonNode json = result.jsonData;
		boolean isLatest = json.optBoolean("isLatest");	
		if (isLatest == true) {
			task.run();
		} else {
			JsonNode resultNode;
			try {
				int i;
				resultNode = json.getJsonObject("result");
				info = BookDataParser.getString(resultNode, "info");
				url = BookDataParser.getString(resultNode, "url");
				fileSize = BookDataParser.getLong(resultNode, "size");
				versionCode = BookDataParser.getString(resultNode, "version");
				strategy = BookDataParser.getInt(resultNode, "strategy");
                // Only 0 and 1 change the flag; any other value leaves it false.
                i = BookDataParser.getInt(resultNode, "nineOneUpGrade");
                if (i == 0) {
                	isIreader91Up = false;
                } else if (i==1) {
                	isIreader91Up = true;
                }
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The size is scaled by 1024 before formatting; after a JSON error, fields not yet
			// read keep their defaults, so the size shows as zero if it was not read.
			info += "\r\n下载的安装包大小为："+BookImageLoader.formatFileSize(fileSize*1024);
			MyActivity activity = MyApplication.getInstance().getCurrentActivity();
			 // When the local resource activity does not exist yet, this thread blocks for 2.5
			 // seconds and then reads the current activity again.
			 if (MyApplication.getInstance().getLocalResActivity() == null) {
				try {
					Thread.sleep(2500L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				activity = MyApplication.getInstance().getCurrentActivity();
			 }
			// The task is passed to the dialog rather than run here, so its timing depends on the
			// dialog.
			if (activity != null) {
				if (strategy == 1) {
					UpgradeDialog.getInstance().showNormalDialog(activity, versionCode, url, info, isIreader91Up, task);
				} else if (strategy == 2) {
					UpgradeDialog.getInstance().showForcedDialog(activity, versionCode, url, info, isIreader91Up, task);
				} else {
					task.run();						
				}
			} else {
				task.run();
			}
		}
	}

	@Override
	public final void handleComplete() {
		
	}
}
