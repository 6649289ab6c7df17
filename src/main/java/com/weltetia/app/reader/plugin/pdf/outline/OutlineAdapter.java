package com.weltetia.app.reader.plugin.pdf.outline;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

import java.util.List;

/*************************************************************************************
 *
 * List adapter for outlines
 *
 *************************************************************************************/
public final class OutlineAdapter extends BaseAdapter {
	private final Drawable categoryBackground;
	private final Drawable bookmarkBackground;
	private final Context context;

	/**
	 * The outline is in pre-order: each item's children follow it with a greater level. states
	 * uses the same indices.
	 */
	private OutlineItem[] items;
	ExpandState[] states;
	/**
	 * An index into items, not a visible row.
	 */
	private int currentPosition;	// Current highlight position
	/**
	 * Indent per level in pixels, applied through layout params.
	 */
	private int indentWidth = 30;

	private EmptyClickListener emptyClickListener = new EmptyClickListener();
	private ExpandToggleListener toggleClickListener = new ExpandToggleListener(this);

	// visible item indices in the tree
	private SparseIntArray visibleItems;

	private boolean highlightCurrent;
	boolean hasExpandable;

	public OutlineAdapter(Context context) {
		// visibleItems maps a visible row number to an index in items.
		visibleItems = new SparseIntArray();
		highlightCurrent = true;

		this.context = context;
		final Resources resources = context.getResources();
		categoryBackground = resources.getDrawable(R.drawable.list_item_bg_category);
		bookmarkBackground = resources.getDrawable(R.drawable.list_item_bg_bookmark_pressed);
	}

	/**
	 * Assigned items and highlight the cursor.
	 */
	public void setItems(List items, OutlineItem cursor) {

		this.items = (OutlineItem[]) items.toArray(new OutlineItem[items.size()]);
		states = new ExpandState[this.items.length];

		// Initially, every row is visible and all nodes with children are
		// expanded.
		this.hasExpandable = false;
		for (int i = 0; i < this.items.length; i++) {
			// Until rebuilt, row i shows item i. This mapping stays when nothing can be expanded.
			visibleItems.put(i, i);

			// Set proper expansion bits.
			if (i + 1 < this.items.length && this.items[i].level < this.items[i + 1].level) {
				// A node is expandable only when the very next item is deeper. For example, levels
				// 0,1,1 make index 0 EXPANDED and both 1s LEAF.
				states[i] = ExpandState.EXPANDED;
				this.hasExpandable = true;
			} else {
				states[i] = ExpandState.LEAF;
			}

		}

		// Highlight the cursor with index.
		currentPosition = cursor != null ? items.indexOf(cursor) : 0;

		// Expand and rebuild visible items if we have any node that can be
		// expanded.
		if (hasExpandable) {
			// Paths to currentPosition are expanded.
			if (highlightCurrent) {
				// Every ancestor of the cursor is forced open so the highlighted row is reachable.
				int i = findParentIndex(currentPosition);
				while (i != -1) {
					states[i] = ExpandState.EXPANDED;
					i = findParentIndex(i);
				}
			}
			rebuildVisibleItems();

			// If only one row is visible and it is collapsed, it is opened so the list shows more
			// than a lone root.
			if (getCount() == 1 && states[0] == ExpandState.COLLAPSED) {
				states[0] = ExpandState.EXPANDED;
				rebuildVisibleItems();
			}
		}
	}

	public boolean isHighlightCurrent() {
		return highlightCurrent;
	}

	public void disableHighlight() {
		this.highlightCurrent = false;
	}

	/**
	 * Reuses states from setItems. items must be the same list given there, since only its indexOf
	 * is used. Unlike setItems, this opens ancestors even when highlighting is disabled.
	 */
	public void expandTo(List items, OutlineItem cursor) {
		// Highlight the cursor with index.
		currentPosition = cursor != null ? items.indexOf(cursor) : 0;

		// Expand and rebuild visible items if we have any node that can be
		// expanded.
		if (hasExpandable) {
			// Paths to currentPosition are expanded.
			int i = findParentIndex(currentPosition);
			while (i != -1) {
				states[i] = ExpandState.EXPANDED;
				i = findParentIndex(i);
			}
			rebuildVisibleItems();

			if (getCount() == 1 && states[0] == ExpandState.COLLAPSED) {
				states[0] = ExpandState.EXPANDED;
				rebuildVisibleItems();
			}
		}
	}

	/**
	 * Find the index of parent item.
	 *
	 * @param index index of children item.
	 * @return index of parent item.
	 */
	private int findParentIndex(int index) {

		// Decrease current index until we found first parent node with level
		// less than self.
		int level = items[index].level;

		// Find index to the first node that has level less than current one.
		while (--index >= 0) {
			// Example: levels 0,1,2,1 give parent 1 for index 2, parent 0 for index 3, and -1 for
			// index 0.
			if (items[index].level < level) {
				return index;
			}
		}
		return -1;
	}

	/**
	 * Build visible items
	 */
	protected void rebuildVisibleItems() {

		// Visible while greater than the collapsed level
		int filter = Integer.MAX_VALUE;

		// Build visible items
		visibleItems.clear();
		// Example: levels 0,1,2,1,0 with index 1 collapsed show indices 0,1,3,4. Index 2 is hidden
		// because its level exceeds the filter of 1. A collapsed node hides every following deeper
		// item until one at its level or above.
		int visible = 0;
		for (int i = 0; i < items.length; i++) {

			// Filter item
			if (items[i].level <= filter) {
				visibleItems.put(visible++, i);

				// Apply filter
				if (states[i] == ExpandState.COLLAPSED) {
					filter = items[i].level;
				} else {
					filter = Integer.MAX_VALUE;
				}
			}
		}
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public int getCount() {
		return visibleItems.size();
	}

	@Override
	public Object getItem(int i) {
		return getItemAt(i);
	}

	private OutlineItem getItemAt(int i) {
		final int index = visibleItems.get(i, -1);

		// Rows outside the visible range return null.
		return index >= 0 && index < items.length ? items[index] : null;
	}

	@Override
	public long getItemId(int i) {
		// Returns the index into items, which shifts as rows collapse or expand; hence
		// hasStableIds is false.
		return visibleItems.get(i, -1);
	}

	/**
	 * Finds the visible row of item by identity, or -1 when it is hidden or absent.
	 */
	public int indexOfItem(OutlineItem item) {
		final int count = getCount();

		for (int i = 0; i < count; i++) {
			if (item == getItemAt(i)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		// position is the item index, used for highlight and state. i is the visible row, stored
		// in tags for the toggle listener.
		int position = (int) getItemId(i);

		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.outline_item, viewGroup, false);
			// The view's original background is kept as its tag on first inflate.
			view.setTag(view.getBackground());
		}

		final TextView tv = (TextView) view.findViewById(R.id.outline_title);
		final View space = view.findViewById(R.id.outline_space);
		final View btn = view.findViewById(R.id.outline_arrow);
        final ImageView lock=(ImageView)view.findViewById(R.id.lock);
		final ImageView arrow_icon = (ImageView) view.findViewById(R.id.outline_arrow_icon);

		final OutlineItem item = getItemAt(i);
		tv.setText(item.title.trim());

		tv.setTag(Integer.valueOf(i));
		btn.setTag(Integer.valueOf(i));

		if (position == currentPosition && highlightCurrent) {
			tv.setTextColor(0xff33bad7);
	        view.findViewById(R.id.categoryChecked).setVisibility(View.VISIBLE);

		} else {
			tv.setTextColor(0xff504c46);
			view.findViewById(R.id.categoryChecked).setVisibility(View.INVISIBLE);
		}
		
        // Items without content always show grey with a lock, overriding the highlight colour.
        if(!item.hasContent)
        {
        	tv.setTextColor(0xffa29c95);
        	lock.setVisibility(View.VISIBLE);
        }else{
        	lock.setVisibility(View.GONE);
        }
		

		// Update space and arrow of the item.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) space.getLayoutParams();
		// Example: with 30 per level, level 2 indents 60 and any level from 5 up indents 150.
		lp.width = indentWidth * Math.min(5, item.level);	// Up to 6 levels.
		space.setLayoutParams(lp);

		// Leaf arrows get a no-op listener, so taps on them do nothing.
		if (states[position] == ExpandState.LEAF) {
			btn.setOnClickListener(emptyClickListener);
			arrow_icon.setBackgroundColor(Color.TRANSPARENT);
			space.setOnClickListener(null);
		} else {
			btn.setOnClickListener(toggleClickListener);
			// A no-op listener on the indent space of expandable rows absorbs taps there.
			space.setOnClickListener(emptyClickListener);
			arrow_icon.setBackgroundResource(states[position] == ExpandState.EXPANDED ? R.drawable.triangle_down
					: R.drawable.triangle_right);
		}
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
