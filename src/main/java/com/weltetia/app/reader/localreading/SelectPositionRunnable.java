/*
 * The last UI-thread step of OutlineLoadThread. It scrolls to the current item only when
 * highlighting is on and a position is given, hides the loading footer, then shows the empty view
 * if the adapter has no items and the list otherwise.
 */
package com.weltetia.app.reader.localreading;

/** 选择项目位置可运行对象 */
final class SelectPositionRunnable implements Runnable{
	final OutlineLoadThread owner;
	final int position;
	SelectPositionRunnable(OutlineLoadThread owner, int position){
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public final void run() {
		if(owner.owner.adapter2.isHighlightCurrent() && position != -1){
			owner.owner.outlineList.setSelection(position);
		}
		owner.owner.setFooterVisible(Boolean.valueOf(false));
		if(owner.owner.adapter2.getCount()==0){
		    owner.owner.showEmpty(true);
		}else{
		    owner.owner.showList();
		}
	}
}
