package com.weltetia.app.reader.localreading;

import com.weltetia.app.reader.plugin.pdf.outline.OutlineItem;

/** 通知数据变化的可运行对象 */
final class NotifyDataChangedRunnable implements Runnable{
	final OutlineLoadThread owner;
	NotifyDataChangedRunnable(OutlineLoadThread owner){
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		// Refills the adapter with the load thread's items on the UI thread and tells the list.
		owner.owner.adapter2.setItems(owner.items, owner.position == -1 ? null : (OutlineItem) owner.items.get(owner.position));
		owner.owner.adapter2.notifyDataSetChanged();
	}
}
