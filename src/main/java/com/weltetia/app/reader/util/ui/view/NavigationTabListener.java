package com.weltetia.app.reader.util.ui.view;

import android.view.animation.Animation;

import com.weltetia.app.reader.util.ui.OnIndexChangeListener;
import com.weltetia.app.reader.util.ui.adapter.BaseController;
import com.weltetia.app.reader.util.ui.adapter.SearchPanel;

/**
 * Reacts to tab index changes of a Navigation by sliding to the new tab.
 */
final class NavigationTabListener implements OnIndexChangeListener {
	
	NavigationTabListener(Navigation navigation) {
		this.navigation = navigation;
	}

	final Navigation navigation;
	
	@Override
	public final void onIndexChanged(int index) {
		// Index 4 hides the search history if that tab's controller is a SearchPanel.
		if (index == 4) {
			BaseController controller = navigation.tabGroup.getItem(index);
			if (controller instanceof SearchPanel) {
				((SearchPanel) controller).dismissHistory();
			}
		}
		
		if (navigation.selectedIndex != index) {
			Animation a = navigation.createSlideAnimation(navigation.selectedIndex, index);
			// selectedIndex changes only when an animation is created, and the slide runs over 300
			// ms only in tabMode 0.
			if (null != a) {
				navigation.selectedIndex = index;
				if (navigation.tabMode == 0) {
					navigation.startSlide(a, 300);
				}
			}
		}
	}

}
