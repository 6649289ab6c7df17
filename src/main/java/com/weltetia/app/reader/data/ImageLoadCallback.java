/*
 * Download callback for one image. On each update it decodes the downloaded file, saves it to the
 * data source's cache path, falls back to a placeholder when nothing was decoded, and hands the
 * result to DataSource2.deliverBitmap. Progress events are ignored.
 */
package com.weltetia.app.reader.data;

import com.weltetia.app.reader.util.ui.BitmapLoader;
import android.graphics.Bitmap;

import com.weltetia.app.reader.client.DownloadTask;
import com.weltetia.app.reader.client.TaskCallback;
import com.weltetia.app.reader.gallery.widget.BitmapFixer;
import com.weltetia.app.reader.helpers.ImageDecoder;

final class ImageLoadCallback extends TaskCallback
{
    final DataSource2 owner;
    final int type;
    final int flags;

    ImageLoadCallback(DataSource2 dataSource2, int i, int j)
    {
        super();
        owner = dataSource2;
        type = i;
        flags = j;
    }

    @Override
    public final void onProgress(long l, long l1)
    {
    }

    @Override
    public final void onTaskUpdate(DownloadTask downloadtask)
    {
        // The status stays -1 unless a bitmap was decoded and saved; a bitmap that decoded but
        // failed to save is still delivered, with -1.
        int i = -1;
        StringBuilder stringbuilder = (new StringBuilder("requestEntry._userData===")).append(downloadtask.tag);
        Bitmap bitmap = null;
        if(downloadtask.ready && downloadtask.tag != null)
        {
            bitmap = BitmapLoader.decodeFile((String)downloadtask.tag);
            // Types 2, 4 and 5 skip BitmapFixer; every other type passes the decoded bitmap
            // through fixBitmap first.
            if(type != 2 && type != 4 && type != 5)
                bitmap = BitmapFixer.fixBitmap(bitmap);
            else
            if(type == 4 && bitmap != null)
            {
                bitmap.getWidth();
                bitmap.getHeight();
            }
            if(bitmap != null && ImageDecoder.saveBitmap(bitmap, owner.getCachePath()))
                i = 1;
        }
        Bitmap bitmap1 = bitmap;
        // Here i is always -1, because it becomes 1 only with a non-null bitmap, so
        // getPlaceholderBitmap is asked for its j -1 choice for this type.
        if(bitmap == null)
            bitmap1 = BookImageLoader.getPlaceholderBitmap(i, type);
        int j = flags;
        owner.deliverBitmap(bitmap1, i, type);
    }
}
