/*
 * Page view that hands rendering, link lists and link hit tests for its page to a shared PDFCore.
 */
package com.weltetia.app.reader.plugin.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.weltetia.app.reader.plugin.pdf.outline.LinkInfo;

public class LePDFPageView extends PageView {
    private final PDFCore core;

    public LePDFPageView(Context context, PDFCore pdfcore, Point pointf) {
        super(context, pointf);
        this.core = pdfcore;
    }

    @Override // com.weltetia.app.reader.plugin.pdf.PageView
    protected final void renderPage(Bitmap bitmap, int i, int i2, int i3, int i4, int i5, int i6) {
        this.core.renderPage(this.page, bitmap, i, i2, i3, i4, i5, i6);
    }

    @Override // com.weltetia.app.reader.plugin.pdf.PageView
    protected final LinkInfo[] getLinks() {
        return this.core.getPageLinks(this.page);
    }

    /**
     * Converts view coordinates to page coordinates. sourceScale × view width ÷ size.x gives
     * pixels per page unit: scale 0.5, width 800 and size.x 200 give 2, so a tap 100px from the
     * left edge maps to x 50.
     */
    public final int hitTestLink(float f, float f2) {
        float scale = this.sourceScale * getWidth();
        float pWidth = f - getLeft();
        float pWidth2 = scale / this.size.x;
        return this.core.findLinkAt(this.page, pWidth / pWidth2, (f2 - getTop()) / pWidth2);
    }
}
