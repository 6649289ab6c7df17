package com.weltetia.app.reader.localreading;

import com.weltetia.app.reader.MyApplication;

import java.util.ArrayList;

/** 目录刷新线程 */
final class OutlineRefreshThread extends Thread{
	final OutlineListView owner;
	final ArrayList items;
	final int position;
	
	OutlineRefreshThread(OutlineListView owner, ArrayList items, int position){
		this.owner = owner;
		this.items = items;
		this.position = position;
	}

	@Override
	public final void run() {
		// Unlike the load thread, there is no loading indicator, no delay and no clearing; refill
		// replaces the contents. Null items leave the adapter untouched.
		if(items!=null){
			owner.items = items;
			int position = this.position;
			MyApplication.getInstance().postRunnable(new OutlineRefreshRunnable(this, position));
		}
	}
}
