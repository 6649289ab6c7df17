/*
 * On a new tab index, animates the tab contents and a 500 ms indicator slide from the old index,
 * then stores the new one. The same index does nothing.
 */
package com.weltetia.app.reader.util.ui.view;

import com.weltetia.app.reader.util.ui.OnIndexChangeListener;

final class SlidTabSelectionListener implements OnIndexChangeListener {
	
	SlidTabSelectionListener(SlidTabGroupView slidTabGroupView) {
		group = slidTabGroupView;
	}

	final SlidTabGroupView group;
	
	@Override
	public final void onIndexChanged(int index) {
		if (group.selectedIndex != index) {
			SlidTabGroupView.animateTabContents(group, group.selectedIndex, index);
			group.animateIndicator(group.selectedIndex, index, 500);
			group.selectedIndex = index;
		}
	}

}
