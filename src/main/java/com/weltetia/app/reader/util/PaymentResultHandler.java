/*
 * Handles the end of a payment. It unregisters itself as a resumable, checks the result string,
 * shows a success or failure toast, and for request codes 40 and 4 finishes the activity and opens
 * a follow-up screen. Success and failure take the same route, and only the toast differs. For
 * code 40 the target depends on OnlinePayActivity.getMode(), for code 4 it is always
 * JDMyOrderFormActivity, and any other code only shows the toast.
 */
package com.weltetia.app.reader.util;

import android.content.Intent;

import com.weltetia.app.reader.activity.JDMyOrderFormActivity;
import com.weltetia.app.reader.activity.JDMyPurchasedEBookActivity;
import com.weltetia.app.reader.activity.OnlinePayActivity;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.shopping.EShoppingCarActivity;

final class PaymentResultHandler implements PaymentListener {
	final MyActivity activity;
	final int requestCode;

	PaymentResultHandler(MyActivity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public final void onPaymentFinished() {
		activity.removeResumable(this);
		String msg = com.unionpay.upomp.bypay.a.a_2.a();
		// Success needs a non-null string that contains this exact respCode element. Anything
		// else, null included, goes to the failure branch.
		if (msg != null && msg.contains("<respCode>0000</respCode>")) {
			ToastUtil.show("恭喜，支付成功，请等待订单审核");
			if (requestCode == 40) {
				activity.finish();
				Class<?> clazz;
				// MODE_1 and any mode not listed open JDMyPurchasedEBookActivity, MODE_2 opens
				// JDMyOrderFormActivity, and MODE_3 opens EShoppingCarActivity.
				if (OnlinePayActivity.getMode() != OnlinePayActivity.MODE_1) {
					if (OnlinePayActivity.getMode() == OnlinePayActivity.MODE_2) {
						clazz = JDMyOrderFormActivity.class;
					} else if (OnlinePayActivity.getMode() == OnlinePayActivity.MODE_3) {
						clazz = EShoppingCarActivity.class;
					} else {
						clazz = JDMyPurchasedEBookActivity.class;
					}
				} else {
					clazz = JDMyPurchasedEBookActivity.class;
				}
				Intent intent = new Intent(activity, clazz);
				activity.startActivity(intent);
			} else if (requestCode == 4) {
				activity.finish();
				Intent intent = new Intent(activity, JDMyOrderFormActivity.class);
				activity.startActivity(intent);
			}
		} else {
			ToastUtil.show("支付失败,请重试");
			// Same routing as the success branch above.
			if (requestCode == 40) {
				activity.finish();
				Class<?> clazz;
				if (OnlinePayActivity.getMode() != OnlinePayActivity.MODE_1) {
					if (OnlinePayActivity.getMode() == OnlinePayActivity.MODE_2) {
						clazz = JDMyOrderFormActivity.class;
					} else if (OnlinePayActivity.getMode() == OnlinePayActivity.MODE_3) {
						clazz = EShoppingCarActivity.class;
					} else {
						clazz = JDMyPurchasedEBookActivity.class;
					}
				} else {
					clazz = JDMyPurchasedEBookActivity.class;
				}
				Intent intent = new Intent(activity, clazz);
				activity.startActivity(intent);
			} else if (requestCode == 4) {
				activity.finish();
				Intent intent = new Intent(activity, JDMyOrderFormActivity.class);
				activity.startActivity(intent);
			}
		}
	}
}
