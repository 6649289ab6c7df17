/*
 * Posted by OutlineLoadThread to the UI thread to tell the outline adapter that its items changed.
 */
package com.weltetia.app.reader.localreading;

/** 通知数据变化的可运行对象 */
final class NotifyDataChangedRunnable implements Runnable{
	final OutlineLoadThread owner;
	NotifyDataChangedRunnable(OutlineLoadThread owner){
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.owner.adapter2.notifyDataSetChanged();
	}
}
