package com.weltetia.app.reader.localreading;

import com.weltetia.app.reader.plugin.pdf.outline.OutlineItem;

/** 目录刷新可运行对象 */
final class OutlineRefreshRunnable implements Runnable{
	final OutlineRefreshThread owner;
	final int position;

	OutlineRefreshRunnable(OutlineRefreshThread owner, int position){
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void run() {
		owner.owner.adapter2.expandTo(owner.items, position == -1 ? null : (OutlineItem) owner.items.get(position));
		owner.owner.adapter2.notifyDataSetChanged();
		// -1 means no selection, so the list keeps its current scroll.
		if(position != -1){
			owner.owner.outlineList.setSelection(position);
		}
	}
}
