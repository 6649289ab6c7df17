/*
 * A plain holder that pairs a bitmap with start and end AbsoluteLayout parameters for one item.
 */
package com.weltetia.app.reader.activity;

import android.graphics.Bitmap;
import android.widget.AbsoluteLayout;

public final class ItemLayoutInfo {
    public Bitmap bitmap;
    public AbsoluteLayout.LayoutParams startParams;
    public AbsoluteLayout.LayoutParams endParams;
}
