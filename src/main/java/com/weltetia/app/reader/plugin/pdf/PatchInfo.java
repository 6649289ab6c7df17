/*
 * Holds a patch bitmap with the size the page is rendered at and the region of the page it covers.
 */
package com.weltetia.app.reader.plugin.pdf;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

final class PatchInfo {

    public PatchInfo(Bitmap bitmap1, Point point, Rect rect) {
        bitmap = bitmap1;
        size = point;
        bounds = rect;
    }

    public Bitmap bitmap;
    public Point size;
    public Rect bounds;
}
