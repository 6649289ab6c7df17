/*
 * Supplies one LePDFPageView per document page to the reader and counts pages through PDFCore.
 * Page sizes are cached by index in pageSizes. A page whose size is still unknown is shown blank
 * while PageSizeTask fetches the size in the background and fills the cache. Each view created is
 * tracked by a soft reference, so recycleViews and invalidateViews reach only the views still
 * alive.
 */
package com.weltetia.app.reader.plugin.pdf;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class PageAdapter extends BaseAdapter {
    private final Context context;
    final PDFCore core;
    /**
     * Maps a page index to its PointF size; only PageSizeTask adds entries.
     */
    final SparseArray pageSizes = new SparseArray();
    /**
     * Soft references to every view created here; entries are never removed, and cleared ones are
     * skipped.
     */
    private final ArrayList pageViews = new ArrayList();

    public PageAdapter(Context context1, PDFCore pdfcore) {
        context = context1;
        core = pdfcore;
    }

    public final int getCount() {
        return core.getPageCount();
    }

    public final Object getItem(int i) {
        return null;
    }

    public final long getItemId(int i) {
        return 0L;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        LePDFPageView pageview;
        if (view == null) {
            // A new view takes the parent's size at creation; a reused view keeps the size it was
            // built with.
            pageview = new LePDFPageView(context, core, new Point(viewgroup.getWidth(), viewgroup.getHeight()));
            pageViews.add(new SoftReference(pageview));
        } else {
            pageview = (LePDFPageView) view;
        }

        PointF pointf = (PointF) pageSizes.get(i);
        if (pointf != null) {
            pageview.setPage(i, pointf);
        } else {
            // The page shows blank until the size arrives; the task then sets the page only if
            // this view still shows index i.
            pageview.blank(i);
            (new PageSizeTask(this, i, pageview)).executeTask(new Void[1]);
        }
        return pageview;
    }

    public final void recycleViews() {
        for (Iterator iterator = pageViews.iterator(); iterator.hasNext(); ) {
            SoftReference softreference = (SoftReference) iterator.next();
            if (softreference != null && softreference.get() != null)
                ((LePDFPageView) softreference.get()).recycleBitmaps();
        }
    }

    public final void invalidateViews() {
        for (Iterator iterator = pageViews.iterator(); iterator.hasNext(); ) {
            SoftReference softreference = (SoftReference) iterator.next();
            if (softreference != null && softreference.get() != null)
                ((LePDFPageView) softreference.get()).redraw();
        }
    }
}
