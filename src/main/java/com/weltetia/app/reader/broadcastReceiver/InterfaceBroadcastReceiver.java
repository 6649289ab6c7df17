/*
 * Turns each received broadcast into a BroadcastTask and routes it by channel id and task type:
 * some branches only update stored data, and others open a screen. Channel 1 is checked before the
 * type and always opens the local resource screen. Screens are chosen by whether MyApplication
 * still holds a MainActivity or JDMyLocalResActivity instance; when none is held, LunchActivity or
 * a fresh MainActivity is started instead. Task data that is not plain extras travels through
 * IntentExtrasCache under a key.
 */
package com.weltetia.app.reader.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.weltetia.app.reader.LunchActivity;
import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.activity.ActivityHolder;
import com.weltetia.app.reader.activity.JDMyLocalResActivity;
import com.weltetia.app.reader.activity.MainActivity;
import com.weltetia.app.reader.data.db.CartDatabase;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.model.OrderBookList;
import com.weltetia.app.reader.shopping.EShoppingCarActivity;
import com.weltetia.app.reader.util.AppSettings;
import com.weltetia.app.reader.util.MyActivity;

import java.util.Date;
import java.util.List;

public class InterfaceBroadcastReceiver extends BroadcastReceiver {

	public static String lastPushUrl;
	public static String lastPushTitle;
	public static String lastPushAuthor;
	public static String lastPushFormat;
	public static int lastChannelId = -1;
	public static Date lastReceiveTime;
	
	@Override
	public void onReceive(Context context, Intent i){
		BroadcastTask task = BroadcastTask.fromIntent(i);
		// A task of type 0 is dropped before any lookup or screen start.
		if (task.type == 0) {
			return;
		}
		// Built up front but only used by the login case and the default case.
		Intent intent = new Intent(context, MainActivity.class);
		// Both references are read once; a null local resource screen sends the launching branches
		// to LunchActivity instead.
		MainActivity activity = MyApplication.getInstance().getMainActivity();
		JDMyLocalResActivity localResActivity = MyApplication.getInstance().getLocalResActivity();
		int type = task.type;
		Bundle extras = task.bundle;
		// Bundle.getInt returns 0 for a missing key, so a bundle without a channel id never takes
		// the channel 1 branch.
		int channelId = extras.getInt("channelIDKey");
		// 渠道1直接打开本地资源页
		if(channelId == 1){
			Intent intent1 = new Intent();
			if(localResActivity == null){
				intent1.setClass(context, LunchActivity.class);
			}else{
				intent1.setClass(context, JDMyLocalResActivity.class);
			}
			// The whole extras bundle goes into the cache under the extra name "key" instead of
			// being copied onto the intent.
			IntentExtrasCache.putExtraObject(intent1, "key", extras);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent1);
			return;
		}
		switch (type) {
		// 登陆
		case 1: {
			// The task is passed twice, as plain extras and as a cached object under a fresh key,
			// so the started MainActivity can read either.
			intent.putExtras(task.toBundle());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			String key = IntentExtrasCache.generateKey();
			IntentExtrasCache.putObject(key, task);
			intent.putExtra("key",  key);
			context.startActivity(intent);
			break;
		}
		// 修改用户信息
		case 2:

			break;
		// 退出账号--清空购物车
		case 22:
			CartDatabase.clearAll();
			MyActivity myactivity = ActivityHolder.getCurrentMyActivity();
			// 如果这时停靠在购物车页面，先更新获得的购物车数据
			if (myactivity != null && myactivity instanceof EShoppingCarActivity) {
				((EShoppingCarActivity) myactivity).clearCart();
			}

			break;
		case 100:
			Bundle bd= task.bundle;
			final String key1=bd.getString("key1");
			// The book list is put back under the same key1 right after being taken, so it stays
			// in the cache for the screen opened below.
			OrderBookList books=(OrderBookList) IntentExtrasCache.takeObject(key1);
			IntentExtrasCache.putObject(key1, books);
			// 多本书的更新通知不打开页面
			if(books.books.size()!=1&&(books.dlType==100)){
				break;
			}
			Intent intent9 = new Intent();
			if(localResActivity == null){
				intent9.setClass(context, LunchActivity.class);
			}else{
				intent9.setClass(context, JDMyLocalResActivity.class);
			}
			// Unlike channel 1 and case 32, the bundle is copied as plain extras, and the method
			// returns at once.
			intent9.putExtras(bd);
			intent9.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent9);
			return;
		case 40:
			String token = extras.getString("tokenKey");
			int moduleId = extras.getInt("moduleId");
			// Only stores the token for the module; no screen is opened.
			AppSettings.putTokenForModule(token, moduleId);	
			
			break;
		case 32: {
			Intent localIntent = new Intent();
			if(localResActivity == null){
				localIntent.setClass(context, LunchActivity.class);
			}else{
				localIntent.setClass(context, JDMyLocalResActivity.class);
			}
			// Same routing as channel 1, reached through the type on other channels.
			IntentExtrasCache.putExtraObject(localIntent, "key", extras);
			localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(localIntent);
			break;
		}
		case 28:
			if (localResActivity != null) {
				// An existing local resource screen is reopened by its runtime class.
				Intent intent_thread = new Intent(context, localResActivity.getClass());
				intent_thread.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent_thread);
			} else {
				String packageName = context.getPackageName();
				PackageManager pm = context.getPackageManager();
				try {
					PackageInfo pi = pm.getPackageInfo(packageName, 0);
					// With no local resource screen held, the package's launcher activity is
					// looked up and started, as a launcher icon would start it.
					Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
					resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					resolveIntent.setPackage(pi.packageName);
					List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);
					// Only the first launcher match is used.
					ResolveInfo ri = apps.iterator().next();

					if (ri != null) {
						String appPackageName = ri.activityInfo.packageName;
						String className = ri.activityInfo.name;
						Intent intent2 = new Intent(Intent.ACTION_MAIN);
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ComponentName cn = new ComponentName(appPackageName, className);
						intent2.setComponent(cn);
						context.startActivity(intent2);
					}
				} catch (PackageManager.NameNotFoundException e) {
				}
			}

			break;
		default:
			// When MainActivity is not live it is started with the task; otherwise the task is
			// handed over in process and no activity is started.
			if (activity == null) {
				intent.putExtras(task.toBundle());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				String key = IntentExtrasCache.generateKey();
				IntentExtrasCache.putObject(key, task);
				intent.putExtra("key",  key);
				context.startActivity(intent);
			} else {
				activity.handleBroadcast(task);
			}
		}
	}
}
