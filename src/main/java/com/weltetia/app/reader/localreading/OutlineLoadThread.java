package com.weltetia.app.reader.localreading;

import com.weltetia.app.reader.MyApplication;

import java.util.ArrayList;

/** 目录载入线程 */
final class OutlineLoadThread extends Thread{
	final OutlineListView owner;
	final ArrayList items;
	final int position;

	OutlineLoadThread(OutlineListView outlineListView, ArrayList items, int position){
		owner = outlineListView;
		this.items = items;
		this.position = position;
	}

	@Override
	public final void run() {
		// The loading indicator is shown only while the adapter is still empty.
		if(owner.adapter2.getCount()==0){
			owner.setFooterVisible(Boolean.valueOf(true));
		}
		
		try {
			// Fixed 500 ms pause before filling. An interrupt just shortens the pause.
			Thread.sleep(500L);
		} catch (InterruptedException e) {
		}

		if(items!=null){
			owner.items = items;
			int position = this.position;
			if(position==-1){
				owner.adapter2.disableHighlight();
			}
			// The items are installed with the adapter notification, and the selection is posted
			// instead of run here, since this is a worker thread. The selection is posted about
			// 100 ms after the notification.
			MyApplication.getInstance().postRunnable(new NotifyDataChangedRunnable(this));

			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			MyApplication.getInstance().postRunnable(new SelectPositionRunnable(this, position));
		}
	}
}
