/*
 * Fetches a page's size from PDFCore off the main thread and caches it in the adapter. It applies
 * the size to the view only if that view still shows the same page, because views are reused for
 * other pages.
 */
package com.weltetia.app.reader.plugin.pdf;

import android.graphics.PointF;

final class PageSizeTask extends SafeAsyncTask {

    protected final Object doInBackground(Object[] aobj) {
        return adapter.core.getPageSize(page);
    }

    protected final void onPostExecute(Object obj) {
        PointF pointf = (PointF) obj;
        super.onPostExecute(pointf);
        adapter.pageSizes.put(page, pointf);
        if (view.getPage() == page)
            view.setPage(page, pointf);
    }

    final PageAdapter adapter;
    final int page;
    final LePDFPageView view;

    PageSizeTask(PageAdapter pageadapter, int i, LePDFPageView lepdfpageview) {
        super();
        adapter = pageadapter;
        page = i;
        view = lepdfpageview;
    }
}
