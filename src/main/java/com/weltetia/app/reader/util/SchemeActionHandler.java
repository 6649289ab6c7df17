/*
 * Handles a request that sends tokenKey and reads back a tokenValue object whose action field
 * decides what happens next. thirdLogin saves a login session with the returned pin, or with a
 * random number when no pin came back, and then opens LoginActivity. pay opens RecommendActivity
 * marked as coming from payment, unless that activity is already current. unionpay sends a
 * yinLianPay POST whose reply UnionPayCallback handles. A missing tokenValue shows a pay error, a
 * null action does nothing, and network errors only show a toast.
 */
package com.weltetia.app.reader.util;

import android.content.Intent;
import android.text.TextUtils;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.activity.MainActivity;
import com.weltetia.app.reader.activity.OnlinePayActivity;
import com.weltetia.app.reader.activity.RecommendActivity;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.login.LoginActivity;
import com.weltetia.app.reader.login.LoginSession;

import java.security.SecureRandom;

final class SchemeActionHandler implements PartialHandler {
	final String tokenValue;
	final int mode;
	/**
	 * Runs the follow-up yinLianPay request, and UnionPayCallback reads mode back through its
	 * parent reference.
	 */
	final DataRequest urlHelper;

	SchemeActionHandler(String tokenValue, int mode, DataRequest urlHelper) {
		this.tokenValue = tokenValue;
		this.mode = mode;
		this.urlHelper = urlHelper;
	}

	@Override
	public final void handleEntry(KeyValueCallback dc1) {
		dc1.onEntry("tokenKey", tokenValue);
	}

	@Override
	public final void handleError(RequestError ce) {
		ToastUtil.show("网络异常");
	}

	@Override
	public final void handleResult(RequestResult da1) {
		JsonNode node = da1.jsonData.getNode("tokenValue");
		if (node != null) {
			String action = node.getStringOrNull("action");
			if (action == null)
				return;
			// The pin is read once and used both as the login value and as the pin sent with the
			// unionpay request.
			String msg = node.getStringOrNull("pin");
			if ("thirdLogin".equals(action)) {
				// 登录
				MyActivity activity = MyApplication.getInstance()
						.getCurrentActivity();
				try {
					// An empty or missing pin is replaced by a SecureRandom int, so saveLogin
					// always gets a non-empty value. If the reflective newInstance throws, no
					// login is saved, but LoginActivity still opens.
					if (TextUtils.isEmpty(msg)) {
						LoginSession
								.saveLogin(
										"",
										"",
										String.valueOf(((SecureRandom) SecureRandom.class
												.newInstance()).nextInt()),
										false, false, true);
						LoginSession.setLoginState(1);
					} else {
						LoginSession.saveLogin("", "", msg, false, false, true);
						LoginSession.setLoginState(1);
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(activity, LoginActivity.class);
				// REORDER_TO_FRONT brings an existing LoginActivity in the task to the front
				// instead of creating another one.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("key", 0);
				activity.startActivity(intent);
				if (activity instanceof OnlinePayActivity) {
					activity.finish();
				}
			} else if ("pay".equals(action)) {
				MyActivity activity = MyApplication.getInstance()
						.getCurrentActivity();
				// Returns early so that a second pay action does not stack another
				// RecommendActivity on top of the current one.
				if (activity instanceof RecommendActivity)
					return;
				Intent intent = new Intent(activity, RecommendActivity.class);
				intent.putExtra(MainActivity.KEY_FROM_PAY, true);
				activity.runOnUi(new ActivityStarter(this, activity, intent));
			} else if ("unionpay".equals(action)) {
				// 银联支付
				String orderId = node.getStringOrNull("orderId");
				String platform = node.getStringOrNull("plat");
				RequestTask task = new RequestTask();
				task.setFunctionId("yinLianPay");
				task.setListener(new UnionPayCallback(this, msg, orderId, platform));
				task.setNotifyUser(false);
				task.setPost(true);
				urlHelper.execute(task);
			}
		} else {
			AppSettings.showPayError((String) null);
		}
	}
}
