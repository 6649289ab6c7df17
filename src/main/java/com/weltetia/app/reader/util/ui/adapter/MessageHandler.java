package com.weltetia.app.reader.util.ui.adapter;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * 主线程Handler，负责更新列表。
 * */
final class MessageHandler extends Handler {

	final ListPage page;

	MessageHandler(ListPage page) {
		this.page = page;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Only what 0 is handled. msg.obj must be an ArrayList, which is appended to items; the rows
		// of a first page (arg1 1) replace them, so a reload's first page and one still on its
		// way are not both shown. It is ignored once initData has nulled items.
		switch (msg.what) {
		case 0:// 更新结果处理
			page.pending = false;// 已收到列表节点数据
			if (page.items != null) {
				if (msg.arg1 == 1)
					page.items.clear();
				ArrayList arraylist = (ArrayList) msg.obj;
				page.appendItems(arraylist);
			}

			break;
		default:
			break;
		}
	}
}
