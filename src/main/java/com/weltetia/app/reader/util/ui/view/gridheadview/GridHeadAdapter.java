/*
 * Wraps the item adapter so a GridView shows header views first, each as a full row. Every header
 * takes numColumns positions: the first holds the header itself and the rest are invisible fillers
 * as tall as it. All later positions map back to the underlying items, shifted by headerCells()
 * and cut to maxCount. The column count is only learned in getView from the parent GridView, and a
 * change triggers a data change so that counts and view types are worked out again.
 */
package com.weltetia.app.reader.util.ui.view.gridheadview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.weltetia.app.reader.activity.ItemViewFactory;
import com.weltetia.app.reader.util.ui.ItemAdapter;

import java.util.ArrayList;

/**
 * Item adapter for a book grid (GridView) that may show at most maxCount items and may start with
 * header views, each taking a whole row of the grid.
 */
public class GridHeadAdapter extends ItemAdapter {

	private final Context context;
	private final ArrayList<View> headers = new ArrayList<View>();
	/**
	 * Negative means no cap; setMaxCount(0) hides every item while the headers remain.
	 */
	private int maxCount = -1;
	/**
	 * Starts at 1 and is updated from the grid in getView; until then each header takes a single
	 * cell.
	 */
	private int numColumns = 1;

	public GridHeadAdapter(Context context, ArrayList items, ItemViewFactory owner) {
		super(context, items, owner);
		this.context = context;
	}

	/** At most count items are shown; a negative count shows all. */
	public final void setMaxCount(int count) {
		maxCount = count;
		notifyDataSetChanged();
	}

	/** Adds a view shown across a whole row above the items. */
	public final void addHeaderView(View header) {
		headers.add(header);
		notifyDataSetChanged();
	}

	private int itemCount() {
		int count = super.getCount();
		return maxCount >= 0 ? Math.min(count, maxCount) : count;
	}

	private int headerCells() {
		// With 2 headers and 3 columns, positions 0 to 5 are header cells and item 0 sits at
		// position 6.
		return headers.size() * numColumns;
	}

	@Override
	public int getCount() {
		return headerCells() + itemCount();
	}

	@Override
	public Object getItem(int position) {
		// Header cells have no item; other positions are shifted back past the header cells before
		// asking the item adapter.
		return position < headerCells() ? null : super.getItem(position - headerCells());
	}

	@Override
	public long getItemId(int position) {
		return position < headerCells() ? -1 : super.getItemId(position - headerCells());
	}

	@Override
	public boolean isEnabled(int position) {
		// Header cells, fillers included, cannot be clicked or selected.
		return position >= headerCells();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return headers.isEmpty();
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/** 0 items, 1 header rows' first cells, 2 the empty rest of a header row. */
	@Override
	public int getItemViewType(int position) {
		if (position >= headerCells()) {
			return 0;
		}
		// With 3 columns, position 3 is the first cell of the second header (type 1) and positions
		// 4 and 5 are its fillers (type 2), so fillers and header rows are never recycled into one
		// another.
		return position % numColumns == 0 ? 1 : 2;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (parent instanceof GridView && !headers.isEmpty()) {
			// Max keeps the count at 1 or more, so the divisions and modulos below never see zero
			// or a negative value.
			int columns = Math.max(1, ((GridView) parent).getNumColumns());
			if (columns != numColumns) {
				numColumns = columns;
				// A new column count changes getCount and the type of every header position, so
				// the grid is told to refresh.
				notifyDataSetChanged();
			}
		}
		if (position >= headerCells()) {
			return super.getView(position - headerCells(), view, parent);
		}
		// position / numColumns picks the header of this row, e.g. position 4 with 3 columns is
		// header 1.
		View header = headers.get(position / numColumns);
		if (position % numColumns != 0) {
			// The rest of a header row: empty cells as high as the header.
			View filler = view != null ? view : new RowFiller(context, null);
			((RowFiller) filler).header = header;
			// Fillers reuse any recycled type 2 view and only borrow the header to take its
			// height; they stay invisible.
			filler.setVisibility(View.INVISIBLE);
			return filler;
		}
		RowFiller row = view instanceof RowFiller && ((RowFiller) view).getChildCount() > 0
				&& ((RowFiller) view).getChildAt(0) == header ? (RowFiller) view : null;
		// A recycled row is reused only when it already holds this same header.
		if (row == null) {
			// A view can have only one parent, so the header is taken out of its old row before a
			// new row adopts it.
			if (header.getParent() instanceof ViewGroup) {
				((ViewGroup) header.getParent()).removeView(header);
			}
			row = new RowFiller(context, header);
		}
		return row;
	}

	/** A cell of a header row: the first holds the header at the grid's full width. */
	private static final class RowFiller extends FrameLayout {
		View header;

		RowFiller(Context context, View header) {
			super(context);
			this.header = header;
			if (header != null) {
				addView(header);
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			View grid = (View) getParent();
			if (getChildCount() > 0 && grid != null) {
				// The header cell is stretched to the grid's inner width, so the header spans all
				// columns even though the grid gives it a one-column spec.
				int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
				super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			} else if (header != null) {
				// A filler has no child but knows its header, so it takes the header's last
				// measured height and the row lines up.
				setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}
}
