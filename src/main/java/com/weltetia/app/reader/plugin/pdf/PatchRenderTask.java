/*
 * Renders one region of a page into a patch bitmap in the background, then lays the patch view
 * over that region. Only the first PatchInfo passed in is used. As in PageRenderTask, a cancelled
 * task on a released page view frees the patch bitmap and, when the shared latch is not yet done,
 * signals it and calls PDFCore.destroying. Size and bounds are recorded on the page view only when
 * the task was not cancelled.
 */
package com.weltetia.app.reader.plugin.pdf;

final class PatchRenderTask extends SafeAsyncTask {

    protected final Object doInBackground(Object[] aobj) {
        PatchInfo apatchinfo[] = (PatchInfo[]) aobj;
        if (apatchinfo[0].bitmap != null && !apatchinfo[0].bitmap.isRecycled())
            pageView.renderPage(apatchinfo[0].bitmap, apatchinfo[0].size.x, apatchinfo[0].size.y, apatchinfo[0].bounds.left, apatchinfo[0].bounds.top, apatchinfo[0].bounds.width(), apatchinfo[0].bounds.height());
        if (isCancelled() && pageView.released) {
            if (!PDFCore.sharedLock.done.get()) {
                PDFCore.sharedLock.signal();
                PDFCore.destroying();
            }
            if (pageView.patchView != null) {
                if (pageView.patchView.getDrawable() != null)
                    pageView.patchView.getDrawable().setCallback(null);
                pageView.patchView.setImageBitmap(null);
            }
            if (pageView.patchBitmap != null && !pageView.patchBitmap.isRecycled())
                pageView.patchBitmap.recycle();
            pageView.patchBitmap = null;
        }
        return apatchinfo[0];
    }

    protected final void onPostExecute(Object obj) {
        PatchInfo patchinfo = (PatchInfo) obj;
        if (!isCancelled()) {
            pageView.patchViewSize = patchinfo.size;
            pageView.patchArea = patchinfo.bounds;
            pageView.patchView.setImageBitmap(patchinfo.bitmap);
            // Places the patch view at its bounds in page-view coordinates; bounds
            // (100,200)-(400,600) give a 300×400 view at that spot.
            pageView.patchView.layout(pageView.patchArea.left, pageView.patchArea.top, pageView.patchArea.right, pageView.patchArea.bottom);
            pageView.invalidate();
        }
    }

    final PageView pageView;

    PatchRenderTask(PageView pageview) {
        super();
        pageView = pageview;
    }
}
