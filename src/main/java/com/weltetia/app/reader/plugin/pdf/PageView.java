package com.weltetia.app.reader.plugin.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.data.db.ReadingRecordDao;
import com.weltetia.app.reader.localreading.LocalReadingColors;
import com.weltetia.app.reader.plugin.pdf.outline.LinkInfo;

/**
 * One PDF page in the reader: the whole page rendered at fit-to-screen size, a sharper patch of
 * the visible area once zoomed, link/search highlights and a bookmark ribbon. Subclasses supply
 * the rendering and the page links.
 */
public abstract class PageView extends ViewGroup {
	private static final int BACKGROUND_COLOR = 0xFFFFFFFF;

	final Context context;
	final Handler handler = new Handler();
	/** Page index shown, 0-based. */
	int page;
	private final Point parentSize;
	/** Page size at the fit-to-screen scale. */
	Point size;
	/** Scale from page units to the fit-to-screen size. */
	float sourceScale;

	ImageView entireView;
	Bitmap entireBitmap;
	private PageRenderTask drawEntire;

	Point patchViewSize;
	Rect patchArea;
	ImageView patchView;
	Bitmap patchBitmap;
	private PatchRenderTask drawPatch;

	RectF[] searchBoxes;
	LinkInfo[] links;
	private View highlightView;
	boolean isBlank;
	boolean highlightLinks;
	ProgressBar busyIndicator;
	/** Set by recycleBitmaps: the page view is done with and its bitmaps may go. */
	boolean released;
	private ImageView overlayView;

	public PageView(Context c, Point parent) {
		super(c);
		context = c;
		parentSize = new Point(Math.max(1, parent.x), Math.max(1, parent.y));
		setBackgroundColor(BACKGROUND_COLOR);
		entireBitmap = Bitmap.createBitmap(parentSize.x, parentSize.y, Bitmap.Config.ARGB_8888);
		patchBitmap = Bitmap.createBitmap(parentSize.x, parentSize.y, Bitmap.Config.ARGB_8888);
	}

	/** Draws the given part of the page, at the given page size, into the bitmap's origin. */
	protected abstract void renderPage(Bitmap bitmap, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH);

	/** The page's link areas in page units. */
	protected abstract LinkInfo[] getLinks();

	private void cancelTasks() {
		if (drawEntire != null) {
			drawEntire.cancel(true);
			drawEntire = null;
		}
		if (drawPatch != null) {
			drawPatch.cancel(true);
			drawPatch = null;
		}
	}

	/** Back to an empty, unsized view, as when the reader no longer uses it. */
	public void releaseResources() {
		cancelTasks();
		isBlank = true;
		page = 0;
		if (size == null)
			size = parentSize;
		if (entireView != null)
			entireView.setImageBitmap(null);
		if (patchView != null)
			patchView.setImageBitmap(null);
		if (busyIndicator != null) {
			removeView(busyIndicator);
			busyIndicator = null;
		}
	}

	/** Shows a blank page with a busy indicator while the page size is not known yet. */
	public void blank(int index) {
		cancelTasks();
		isBlank = true;
		page = index;
		if (size == null)
			size = parentSize;
		if (entireView != null)
			entireView.setImageBitmap(null);
		if (patchView != null)
			patchView.setImageBitmap(null);
		if (busyIndicator == null) {
			busyIndicator = new ProgressBar(context);
			busyIndicator.setIndeterminate(true);
			addView(busyIndicator);
		}
	}

	/** Shows page index, whose size in page units is pageSize, and starts rendering it. */
	public void setPage(int index, PointF pageSize) {
		cancelTasks();
		isBlank = false;
		page = index;
		if (entireView == null) {
			entireView = new OpaqueImageView(context);
			entireView.setScaleType(ImageView.ScaleType.MATRIX);
			addView(entireView);
		}
		// Fit the page into the parent, keeping its aspect ratio.
		sourceScale = Math.min(parentSize.x / pageSize.x, parentSize.y / pageSize.y);
		size = new Point(Math.max(1, (int) (pageSize.x * sourceScale)), Math.max(1, (int) (pageSize.y * sourceScale)));
		entireView.setImageBitmap(null);
		links = null;
		drawEntire = new PageRenderTask(this);
		drawEntire.executeTask();
		if (highlightView == null) {
			highlightView = new HighlightView(this, context);
			addView(highlightView);
		}
		if (overlayView == null) {
			overlayView = new ImageView(context);
			overlayView.setImageResource(R.drawable.bookmark);
			overlayView.setOnClickListener(new PageClickListener(this));
			addView(overlayView);
		}
		refresh();
		requestLayout();
	}

	public void setSearchBoxes(RectF[] boxes) {
		searchBoxes = boxes;
		if (highlightView != null)
			highlightView.invalidate();
	}

	public void setLinkHighlighting(boolean on) {
		highlightLinks = on;
		if (highlightView != null)
			highlightView.invalidate();
	}

	public final int getPage() {
		return page;
	}

	public final int getPageNumber() {
		return page;
	}

	/** Shows or hides the bookmark ribbon over the page. */
	public final void setOverlayVisible(boolean visible) {
		if (overlayView != null)
			overlayView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Bookmarks this page when it has none and forceAdd is set; the ribbon then shows whether the
	 * page is bookmarked.
	 */
	public final void toggleBookmark(boolean forceAdd) {
		boolean marked = ReadingRecordDao.hasBookmark(LocalReadingColors.bookId, page);
		if (!marked && forceAdd)
			LePDFActivity.addBookmark(overlayView != null ? overlayView : new ImageView(context));
		setOverlayVisible(marked || forceAdd);
	}

	/** Brings the bookmark ribbon in line with the stored bookmarks and redraws the overlays. */
	public final void refresh() {
		if (!isBlank)
			setOverlayVisible(ReadingRecordDao.hasBookmark(LocalReadingColors.bookId, page));
		if (highlightView != null)
			highlightView.invalidate();
	}

	/** Renders the whole page again, and the zoomed patch if there is one. */
	public final void redraw() {
		if (isBlank || drawEntire != null && !drawEntire.isCancelled() && drawEntire.getStatus() != android.os.AsyncTask.Status.FINISHED)
			return;
		drawEntire = new PageRenderTask(this);
		drawEntire.executeTask();
		addHq(true);
	}

	/** The view is done with: pending renders are cancelled and the bitmaps freed. */
	public final void recycleBitmaps() {
		released = true;
		boolean entireRunning = drawEntire != null && drawEntire.getStatus() != android.os.AsyncTask.Status.FINISHED;
		boolean patchRunning = drawPatch != null && drawPatch.getStatus() != android.os.AsyncTask.Status.FINISHED;
		// A running task frees its own bitmap once it sees the cancel.
		if (drawEntire != null)
			drawEntire.cancel(true);
		if (drawPatch != null)
			drawPatch.cancel(true);
		if (!entireRunning) {
			if (entireView != null)
				entireView.setImageBitmap(null);
			if (entireBitmap != null && !entireBitmap.isRecycled())
				entireBitmap.recycle();
			entireBitmap = null;
		}
		if (!patchRunning) {
			if (patchView != null)
				patchView.setImageBitmap(null);
			if (patchBitmap != null && !patchBitmap.isRecycled())
				patchBitmap.recycle();
			patchBitmap = null;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int x = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? size.x : MeasureSpec.getSize(widthMeasureSpec);
		int y = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? size.y : MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(x, y);
		if (busyIndicator != null) {
			int limit = Math.min(parentSize.x, parentSize.y) / 2;
			busyIndicator.measure(MeasureSpec.AT_MOST | limit, MeasureSpec.AT_MOST | limit);
		}
		if (overlayView != null)
			overlayView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int w = right - left;
		int h = bottom - top;
		if (entireView != null) {
			entireView.layout(0, 0, w, h);
			// The whole-page bitmap holds the page at the fit size; stretch it to the zoomed size.
			Matrix matrix = new Matrix();
			matrix.setScale(w / (float) size.x, h / (float) size.y);
			entireView.setImageMatrix(matrix);
		}
		if (highlightView != null)
			highlightView.layout(0, 0, w, h);
		if (patchViewSize != null) {
			if (patchViewSize.x != w || patchViewSize.y != h) {
				// Zoomed since the patch was drawn: the patch no longer fits.
				patchViewSize = null;
				patchArea = null;
				if (patchView != null)
					patchView.setImageBitmap(null);
			} else {
				patchView.layout(patchArea.left, patchArea.top, patchArea.right, patchArea.bottom);
			}
		}
		if (busyIndicator != null) {
			int bw = busyIndicator.getMeasuredWidth();
			int bh = busyIndicator.getMeasuredHeight();
			busyIndicator.layout((w - bw) / 2, (h - bh) / 2, (w + bw) / 2, (h + bh) / 2);
		}
		if (overlayView != null) {
			int ow = overlayView.getMeasuredWidth();
			overlayView.layout(w - ow, 0, w, overlayView.getMeasuredHeight());
		}
	}

	/** Starts rendering a sharp patch of the part of the page on screen, when zoomed in. */
	public void addHq(boolean update) {
		if (isBlank || released)
			return;
		Rect viewArea = new Rect(getLeft(), getTop(), getRight(), getBottom());
		// At the fit size the whole-page bitmap is sharp enough.
		if (viewArea.width() == size.x && viewArea.height() == size.y)
			return;
		Point newPatchViewSize = new Point(viewArea.width(), viewArea.height());
		Rect newPatchArea = new Rect(0, 0, parentSize.x, parentSize.y);
		if (!newPatchArea.intersect(viewArea))
			return;
		newPatchArea.offset(-viewArea.left, -viewArea.top);
		if (!update && newPatchArea.equals(patchArea) && newPatchViewSize.equals(patchViewSize))
			return;
		if (drawPatch != null) {
			drawPatch.cancel(true);
			drawPatch = null;
		}
		if (patchView == null) {
			patchView = new OpaqueImageView(context);
			patchView.setScaleType(ImageView.ScaleType.MATRIX);
			addView(patchView);
			if (highlightView != null)
				highlightView.bringToFront();
			if (overlayView != null)
				overlayView.bringToFront();
		}
		drawPatch = new PatchRenderTask(this);
		drawPatch.executeTask(new PatchInfo[]{new PatchInfo(patchBitmap, newPatchViewSize, newPatchArea)});
	}

	public final void updateHq() {
		addHq(false);
	}

	public void removeHq() {
		if (drawPatch != null) {
			drawPatch.cancel(true);
			drawPatch = null;
		}
		patchViewSize = null;
		patchArea = null;
		if (patchView != null)
			patchView.setImageBitmap(null);
	}

	@Override
	public boolean isOpaque() {
		return true;
	}
}
