/*
 * Lets a caller take over showing a loaded bitmap and its type.
 */
package com.weltetia.app.reader.data;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadListener
{
    void onBitmapLoaded(ImageView imageView, Bitmap bitmap, int i);
}
