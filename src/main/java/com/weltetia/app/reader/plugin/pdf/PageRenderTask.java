/*
 * Renders a whole page into its bitmap in the background, then shows it together with the page's
 * links. onPreExecute clears the image and adds a hidden spinner that ShowProgressRunnable reveals
 * after 200 ms, so fast renders never show it; onPostExecute removes it. If the task was cancelled
 * and the page view released, the background step frees the bitmap and, when the shared latch is
 * not yet done, signals it and calls PDFCore.destroying.
 */
package com.weltetia.app.reader.plugin.pdf;

import android.widget.ProgressBar;

import com.weltetia.app.reader.plugin.pdf.outline.LinkInfo;

final class PageRenderTask extends SafeAsyncTask {

    protected final Object doInBackground(Object[] aobj) {
        // Renders the full page area at its full size, and only into a bitmap that exists and is
        // not recycled.
        if (pageView.entireBitmap != null && !pageView.entireBitmap.isRecycled())
            pageView.renderPage(pageView.entireBitmap, pageView.size.x, pageView.size.y, 0, 0, pageView.size.x, pageView.size.y);
        if (isCancelled() && pageView.released) {
            if (!PDFCore.sharedLock.done.get()) {
                PDFCore.sharedLock.signal();
                PDFCore.destroying();
            }
            if (pageView.entireView != null) {
                if (pageView.entireView.getDrawable() != null)
                    pageView.entireView.getDrawable().setCallback(null);
                pageView.entireView.setImageBitmap(null);
            }
            if (pageView.entireBitmap != null && !pageView.entireBitmap.isRecycled())
                pageView.entireBitmap.recycle();
            pageView.entireBitmap = null;
        }
        // Links are fetched even after cleanup; onPostExecute drops them when the task was
        // cancelled.
        return pageView.getLinks();
    }

    protected final void onPostExecute(Object obj) {
        LinkInfo alinkinfo[] = (LinkInfo[]) obj;
        if (!isCancelled()) {
            pageView.removeView(pageView.busyIndicator);
            pageView.busyIndicator = null;
            pageView.entireView.setImageBitmap(pageView.entireBitmap);
            pageView.links = alinkinfo;
            pageView.invalidate();
        }
    }

    protected final void onPreExecute() {
        pageView.entireView.setImageBitmap(null);
        if (pageView.busyIndicator == null) {
            pageView.busyIndicator = new ProgressBar(((PageView) pageView).context);
            pageView.busyIndicator.setIndeterminate(true);
            pageView.addView(pageView.busyIndicator);
            // 4 is View.INVISIBLE: the spinner takes its place in the layout but stays hidden
            // until the delayed runnable makes it visible.
            pageView.busyIndicator.setVisibility(4);
            pageView.handler.postDelayed(new ShowProgressRunnable(this), 200L);
        }
    }

    final PageView pageView;

    PageRenderTask(PageView pageview) {
        super();
        pageView = pageview;
    }
}
