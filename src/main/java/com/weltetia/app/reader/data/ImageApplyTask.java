/*
 * Delivers a finished bitmap for a DataSource2's task. It records the type, then applies the
 * bitmap through the listener when one is set, or with setImageBitmap otherwise.
 */
package com.weltetia.app.reader.data;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ImageApplyTask
    implements Runnable
{
    final DataSource2 owner;
    final int type;
    final int mode;
    final Bitmap bitmap;

    ImageApplyTask(DataSource2 dataSource2, int i, int j, Bitmap bitmap1)
    {
        owner = dataSource2;
        type = i;
        mode = j;
        bitmap = bitmap1;
    }

    @Override
    public final void run()
    {
        ImageView imageview = owner.task.imageView;
        int i = ((Integer)imageview.getTag()).intValue();
        owner.currentType = type;
        // If the task's view now carries another task's tag, or mode is 3 while the task's height
        // is 0, the bitmap goes instead to whichever view in the container carries this task's
        // tag. With no container or no matching view, nothing is applied.
        if(i != owner.task.hashCode() || mode == 3 && owner.task.height == 0)
        {
            if(owner.container != null)
            {
                ImageView imageview1 = (ImageView)owner.container.findViewWithTag(Integer.valueOf(owner.task.hashCode()));
                if(imageview1 != null)
                    if(owner.listener != null)
                        owner.listener.onBitmapLoaded(imageview1, bitmap, type);
                    else
                        imageview1.setImageBitmap(bitmap);
            }
        } else
        if(owner.listener != null)
            owner.listener.onBitmapLoaded(imageview, bitmap, type);
        else
            imageview.setImageBitmap(bitmap);
    }
}
