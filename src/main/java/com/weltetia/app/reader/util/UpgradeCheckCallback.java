/*
 * Callback for an update check. handleComplete posts a task that shows the loading dialog. When a
 * result arrives, it dismisses the dialog, then either reports that the app is current or reads
 * the update details and shows an upgrade dialog on the current activity. handleError dismisses
 * the dialog and shows a failure toast. A strategy of 1 selects the normal dialog, 2 the forced
 * dialog, and any other value shows an upgrade-failed toast.
 */
package com.weltetia.app.reader.util;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.data.BookImageLoader;
import com.weltetia.app.reader.util.ui.view.LoadingDialog;

import org.json.JSONException;

final class UpgradeCheckCallback implements RequestCallback {
	
	final LoadingDialog dialog;
	final MyActivity activity;
	
    UpgradeCheckCallback(LoadingDialog loadingDialog, MyActivity myActivity) {
    	dialog = loadingDialog;
    	activity = myActivity;
    }
    
    @Override
	public final void handleError(RequestError error) {
		dialog.dismiss();
		ToastUtil.show("检查更新失败");
	}
	
    @Override
	public final void handleResult(RequestResult result) {
		String infoString = "";
		String url = "";
		long fileLength = 0;
		String versionCodeString = "";
		int strategyId = 0;
		int deviceId = 0;
		boolean isLatestVersion = false;
		
		final boolean isLatest = result.jsonData.optBoolean("isLatest");
		dialog.dismiss();
		
		if (isLatest == true) {
			ToastUtil.show("当前已是最新版本");					
			return;
		} else {
			JsonNode node;
			// A JSON error keeps the fields read before it; the later fields stay at the defaults
			// above. If the error comes before strategy is read, strategy stays 0 and the failure
			// toast is shown.
			try {
				node = result.jsonData.getJsonObject("result");
				infoString = BookDataParser.getString(node, "info");
				url = BookDataParser.getString(node, "url");
				fileLength = BookDataParser.getLong(node, "size");
				versionCodeString = BookDataParser.getString(node, "version");
				strategyId = BookDataParser.getInt(node, "strategy");
				deviceId = BookDataParser.getInt(node, "nineOneUpGrade");
				// Only 1 gives true; 0 and every other value give false.
				isLatestVersion = deviceId == 0 ? false : deviceId == 1;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The size is multiplied by 1024 before formatting, so a size of 2048 is formatted as
			// 2097152.
			infoString += "\r\n下载的安装包大小为："+BookImageLoader.formatFileSize(fileLength*1024);
			// This local hides the activity field. The dialog goes to whichever activity is
			// current now, and nothing is shown if there is none.
			MyActivity activity = MyApplication.getInstance().getCurrentActivity();
			if (activity != null) {
				if (strategyId == 1) {
					UpgradeDialog.getInstance().showNormalDialog(activity, versionCodeString, url, infoString, isLatestVersion, null);
				} else if (strategyId == 2) {
					UpgradeDialog.getInstance().showForcedDialog(activity, versionCodeString, url, infoString, isLatestVersion, null);
				} else {
					ToastUtil.show("版本升级失败");					
				}				
			}
		}
	}
    
    @Override
	public final void handleComplete() {
		activity.runOnUi(new ShowUpgradeDialogTask(this));
	}
}
