/*
 * Posted by ExpandToggleListener after it flips a node's state. When it runs, it tells the outline
 * adapter, reached through that listener, to redraw, so the list refreshes after the click
 * handling returns.
 */
package com.weltetia.app.reader.plugin.pdf.outline;

/*************************************************************************************
 * 
 * Notifies the outline adapter that its data changed
 * 
 *************************************************************************************/
final class DataChangeRunnable implements Runnable {

	final ExpandToggleListener owner;

	DataChangeRunnable(ExpandToggleListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner.notifyDataSetChanged();
	}
}
