/*
 * A tab strip whose children are tab containers, each given its position as its id on the first
 * layout or first selection. tabItems is a parallel Vector of BaseController objects indexed by
 * that id. A click notifies the index listener. It then either hands the view to an external click
 * listener or moves the selection: the previous tab's controller gets initView, and the new one
 * gets onDataChanged with the view's tag.
 */
package com.weltetia.app.reader.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.app.reader.util.ui.adapter.BaseController;

import java.util.Vector;

public class TabGroupView extends LinearLayout implements View.OnClickListener {
    private boolean initialized = false;
	private View currentView;
	private Vector tabItems;
	private final Context context;
	private OnClickListener externalClickListener;
	private TextView selectedTextView;
	private OnIndexChangeListener tabSelectListener;

	public TabGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.currentView = null;
        this.selectedTextView = null;
        this.tabSelectListener = null;
		this.context = context;
	}
	
	public final void setTabItems(Vector T) {
		this.tabItems = T;
	}
	
	public final Vector getTabItems() {
		return this.tabItems;
	}

	/**
	 * Each tab takes the text at its own index in t, so t needs one entry per tab. The text goes
	 * to the first child if it is a TextView, otherwise to the second; a tab with no children, or
	 * whose only child is not a TextView, ends the whole loop.
	 */
	public final void setTabTexts(String[] t) {
		for (int i = 0; i < getChildCount(); i++) {
			ViewGroup viewGroup = (ViewGroup) getChildAt(i);
			if (viewGroup.getChildCount() <= 0) {
				return;
			}
			View focusView = viewGroup.getChildAt(0);
			if (focusView != null && (focusView instanceof TextView)) {
				((TextView) focusView).setText(t[i]);
			} else {
				if (viewGroup.getChildCount() <= 1) {
					return;
				}
				View normalView = viewGroup.getChildAt(1);
				if (normalView != null && (normalView instanceof TextView)) {
					((TextView) normalView).setText(t[i]);
				}
			}
		}

	}
	
	/**
	 * Uses the same first-or-second-child lookup as setTabTexts, for tab 0; returns null when
	 * nothing matches.
	 */
	public final TextView getFirstTextView() {
		if (getChildCount() > 0) {
			ViewGroup viewGroup = (ViewGroup) getChildAt(0);
			if (viewGroup.getChildCount() > 0) {
				View focusView = viewGroup.getChildAt(0);
				if (focusView != null && (focusView instanceof TextView)) {
					return (TextView) focusView;
				}

				if (viewGroup.getChildCount() > 1) {
					View normalView = viewGroup.getChildAt(1);
					if (normalView != null && (normalView instanceof TextView)) {
						return (TextView) normalView;
					}
				}
			}
		}
		return null;
	}

    /**
     * Passing false does nothing; passing true hides the first ImageView among the first two
     * children of each tab.
     */
    public final void hideIcons(boolean status) {
        if (status){
            for (int i = 0; i < getChildCount(); ++i) {
                if ((((ViewGroup) getChildAt(i)).getChildAt(0)) instanceof ImageView)
                    (((ImageView) ((ViewGroup) getChildAt(i)).getChildAt(0))).setVisibility(View.GONE);
                else if ((((ViewGroup) getChildAt(i)).getChildAt(1)) instanceof ImageView)
                    (((ImageView) ((ViewGroup) getChildAt(i)).getChildAt(1))).setVisibility(View.GONE);
            }
        }
    }

	public final void selectTab(int position) {
		selectTabWithTag(position, null);
	}

	public final void selectTabWithTag(int position, Object obj) {
		// The bound is the controller count, not the child count.
		if (this.tabItems != null && this.tabItems.size() > position
				&& position >= 0) {
			if (!this.initialized) {
				// onClick uses the ids as controller indexes, so a selection made before the first
				// layout must set them here.
				initTabs();
				initialized = true;
			}

			View tar = getChildAt(position);
			if (obj != null) {
                // The tag stays on the tab, so later clicks on it pass the same object to
                // onDataChanged.
                tar.setTag(obj);
            }
            onClick(tar);
			return;
		}
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!this.initialized) {
			initTabs();
			initialized = true;
		}
	}

	private void initTabs() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(this);
			getChildAt(i).setId(i);
		}
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		this.externalClickListener = listener;
	}

	public final int getCurrentTabId() {
		return this.currentView != null ? this.currentView.getId() : 0;
	}

	public final BaseController getCurrentItem() {
		// With no tab item this returns null. With no selection it uses tab 0.
		return getTabItems() != null && getTabItems().size() > 0 ? (BaseController) getTabItems()
				.get(getCurrentTabId()) : null;
	}

	public final BaseController getItem(int itemId) {
		// Returns null unless there are at least two controllers, so a strip with one controller
		// always gets null here.
		return getTabItems() != null && getTabItems().size() > 1
				&& getTabItems().size() > itemId ? (BaseController) getTabItems()
				.get(itemId) : null;
	}

	@Override
	public void onClick(View view) {
		// The index listener hears every click, including a repeat click on the selected tab,
		// which stops just below.
		if (this.tabSelectListener != null) {
			this.tabSelectListener.onIndexChanged(view.getId());
		}

		if (this.externalClickListener != null) {
			this.externalClickListener.onClick(view);

		} else {
			if (this.currentView != null) {
				if (this.currentView.equals(view)) {
					return;
				}
				new StringBuilder("currentView.getId()==").append(
						this.currentView.getId());
				if (this.tabItems == null) {
					return;
				}
				((BaseController) this.tabItems.get(this.currentView.getId()))
						.initView();
				this.currentView.setSelected(false);
			}

			view.setSelected(true);

			if (this.tabItems == null) {
				return;
			}

			if (view.getTag() != null) {
				((BaseController) this.tabItems.get(view.getId()))
						.onDataChanged(view.getTag());
			} else {
				((BaseController) this.tabItems.get(view.getId()))
						.onDataChanged(null);
			}
		}

		this.currentView = view;
	}

	public final void setOnTabSelectedListener(
			OnIndexChangeListener onTabSelectedListener) {
		this.tabSelectListener = onTabSelectedListener;
	}
}
