/*
 * Overlay that draws translucent boxes over a PageView's search hits and, when link highlighting
 * is on, over its link areas. The boxes are stored in page coordinates and are scaled to view
 * pixels on every draw; a blank page draws none.
 */
package com.weltetia.app.reader.plugin.pdf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.weltetia.app.reader.plugin.pdf.outline.LinkInfo;

final class HighlightView extends View {
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Converts page units to pixels: a sourceScale of 0.5, a view width of 1000 and a size.x
        // of 500 give 1, so boxes are drawn at their stored coordinates.
        float f1 = pageView.sourceScale * (float) getWidth() / (float) pageView.size.x;
        Paint paint = new Paint();

        // search result boxes
        if (!pageView.isBlank && pageView.searchBoxes != null) {
            // Both colours use alpha 0x80, so the boxes are about half transparent over the page.
            paint.setColor(0x802572AC);
            RectF arectf1[] = pageView.searchBoxes;
            int j = arectf1.length;
            for (int i = 0; i < j; i++) {
                RectF rectf1 = arectf1[i];
                canvas.drawRect(f1 * rectf1.left, f1 * rectf1.top, f1 * rectf1.right, f1 * rectf1.bottom, paint);
            }
        }
        // link areas
        if (!pageView.isBlank && pageView.links != null && pageView.highlightLinks) {
            paint.setColor(0x80AC7225);
            LinkInfo alinkinfo[] = pageView.links;
            int k = alinkinfo.length;
            for (int l = 0; l < k; l++) {
                RectF rectf = alinkinfo[l];
                canvas.drawRect(f1 * rectf.left, f1 * rectf.top, f1 * rectf.right, f1 * rectf.bottom, paint);
            }
        }
    }

    final PageView pageView;

    HighlightView(PageView pageview, Context context) {
        super(context);
        pageView = pageview;
    }
}
