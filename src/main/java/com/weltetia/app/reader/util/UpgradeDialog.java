package com.weltetia.app.reader.util;

import android.content.Intent;
import android.net.Uri;

import com.weltetia.app.reader.helpers.AppMarketLauncher;
import com.weltetia.app.reader.util.ui.view.OnDialogCancelListener;
import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;
import com.weltetia.app.reader.util.ui.view.OptionDialogBuilder;

/**
 * The "new version" dialog: update now opens the package's address (or the 91 market), later
 * (or the back key) goes on with the task; the forced form has no "later".
 */
public final class UpgradeDialog {
	private static UpgradeDialog instance;

	public static synchronized UpgradeDialog getInstance() {
		if (instance == null)
			instance = new UpgradeDialog();
		return instance;
	}

	public final void showNormalDialog(MyActivity activity, String version, String url, String info,
			boolean viaMarket, Runnable then) {
		show(activity, version, url, info, viaMarket, then, false);
	}

	public final void showForcedDialog(MyActivity activity, String version, String url, String info,
			boolean viaMarket, Runnable then) {
		show(activity, version, url, info, viaMarket, then, true);
	}

	private void show(final MyActivity activity, final String version, final String url, final String info,
			final boolean viaMarket, final Runnable then, final boolean forced) {
		activity.runOnUi(new Runnable() {
			@Override
			public void run() {
				OptionDialogBuilder builder = new OptionDialogBuilder(activity);
				builder.titleText = "发现新版本 " + version;
				builder.messageText = info;
				builder.cancelable = !forced;
				builder.setPositiveButtonText("立即更新", new OnDialogClickListener() {
					@Override
					public void onClick(OptionDialog dialog, int which) {
						dialog.dismiss();
						update(activity, url, viaMarket);
					}
				});
				if (!forced) {
					final OnDialogClickListener later = new OnDialogClickListener() {
						@Override
						public void onClick(OptionDialog dialog, int which) {
							dialog.dismiss();
							if (then != null)
								then.run();
						}
					};
					builder.setNegativeButtonText("以后再说", later);
					builder.cancelListener = new OnDialogCancelListener() {
						@Override
						public void onCancel(OptionDialog dialog) {
							later.onClick(dialog, 2);
						}
					};
				}
				builder.create().show();
			}
		});
	}

	private static void update(MyActivity activity, String url, boolean viaMarket) {
		if (viaMarket) {
			AppMarketLauncher.openMarketDetail(activity, activity.getPackageName(), true);
			return;
		}
		if (url == null || url.length() == 0)
			return;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
