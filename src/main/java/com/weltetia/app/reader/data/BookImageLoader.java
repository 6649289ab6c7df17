/*
 * Static helpers for list images, plus a few formatting and preference utilities. Every load call
 * ends in applyImage, which attaches one DataSource2 to an ImageTask on first use, tags the
 * ImageView with the task's hash code and starts the load; ImageApplyTask later checks that tag to
 * decide which view gets the bitmap. Placeholder and icon bitmaps come from resource drawables
 * held in a static map of soft references and are rebuilt whenever the collector has cleared one.
 * The remaining methods format dates and sizes and save a token to preferences.
 */
package com.weltetia.app.reader.data;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.model.Book;
import com.weltetia.app.reader.model.ImageTask;
import com.weltetia.app.reader.model.OrderEntry;
import com.weltetia.app.reader.util.MyActivity;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public final class BookImageLoader
{

    /**
     * Maps fixed string keys to SoftReference<Bitmap>. A key can be present while its reference
     * has been cleared, so every getter checks the result of get for null and reloads the
     * drawable.
     */
    private static HashMap bitmapCache = new HashMap();

    public BookImageLoader()
    {
    }

    public static void loadImage(ImageTask imageTask, int i, ImageView imageView, MyActivity myActivity, ViewGroup viewGroup)
    {
        // Passes 0 as the value handed on to DataSource2.start, with no listener and the flag set
        // to true.
        loadImageWithType(imageTask, i, 0, imageView, myActivity, viewGroup);
    }

    /**
     * The cover of a row that is not an image task (a bought book, an order's book): loaded by
     * its address like loadImage.
     */
    public static void loadCover(Book book, int i, ImageView imageView, MyActivity myActivity, ViewGroup viewGroup)
    {
        // The cover's imageUrl becomes the task's key through CoverTask.computeKey.
        loadImage(new CoverTask(book.imageUrl), i, imageView, myActivity, viewGroup);
    }

    public static void loadCover(OrderEntry entry, int i, ImageView imageView, MyActivity myActivity, ViewGroup viewGroup)
    {
        loadImage(new CoverTask(entry.imageUrl), i, imageView, myActivity, viewGroup);
    }

    public static void loadCover(OrderEntry entry, int i, int j, ImageView imageView, MyActivity myActivity, ViewGroup viewGroup)
    {
        // Same as the other OrderEntry overload, but the caller chooses the value passed to
        // DataSource2.start instead of 0.
        loadImageWithType(new CoverTask(entry.imageUrl), i, j, imageView, myActivity, viewGroup);
    }

    /** An image task that is only a cover's address. */
    private static final class CoverTask extends ImageTask
    {
        /**
         * The address is returned unchanged as this task's key.
         */
        private final String url;

        CoverTask(String url)
        {
            this.url = url;
        }

        @Override
        public String computeKey()
        {
            return url;
        }
    }

    public static void loadImageWithType(ImageTask imageTask, int i, int j, ImageView imageView, MyActivity myActivity, ViewGroup viewGroup)
    {
        // Passes no listener and a true flag on to applyImage.
        loadImageWithListener(imageTask, null, i, j, imageView, myActivity, viewGroup, true);
    }

    public static void loadImageWithListener(ImageTask imageTask, ImageLoadListener imageloadlistener, int i, int j, ImageView imageView, MyActivity myActivity, ViewGroup viewGroup, boolean flag)
    {
        applyImage(imageTask, imageloadlistener, i, j, imageView, myActivity, viewGroup, flag);
    }

    /**
     * The data source is created only once per task. On that first call, a negative height is
     * replaced by i and the container is recorded, because ImageApplyTask later searches that
     * container by tag. With a null view the call only prepares the task. Otherwise it binds the
     * view and calls start with j and flag.
     */
    private static void applyImage(ImageTask imageTask, ImageLoadListener imageloadlistener, int i, int j, ImageView imageView, MyActivity myActivity, ViewGroup viewGroup, boolean flag)
    {
        if(imageTask.dataSource == null)
        {
            if(imageTask.height < 0)
                imageTask.height = i;
            imageTask.dataSource = new DataSource2(imageTask, imageloadlistener, myActivity);
            imageTask.dataSource.container = viewGroup;
        }
        if(imageView != null)
        {
            imageTask.imageView = imageView;
            // The tag is the task's hash code. ImageApplyTask compares it when the bitmap arrives,
            // so a view that was reused for another task is not overwritten; the bitmap goes to
            // the container's view that carries this tag instead.
            imageView.setTag(Integer.valueOf(imageTask.hashCode()));
            imageTask.dataSource.start(imageView, j, flag);
        }
    }

    public static void loadDefaultImage(ImageTask imageTask, ImageView imageView, MyActivity myActivity, ViewGroup viewGroup)
    {
        // Loads with 0 for i and 2 for j, with no listener and the flag set to true.
        imageView.setTag(Integer.valueOf(imageTask.hashCode()));
        applyImage(imageTask, null, 0, 2, imageView, myActivity, viewGroup, true);
    }

    /**
     * Chooses a placeholder bitmap from the type k and the load state j. For k 2, j values -2, 0
     * and -1 all give the transparent drawable, with separate cache entries for loading and
     * failed. For k 0 or 3, j -2 or 0 gives the loading bitmap and j -1 gives the failed bitmap.
     * For k 1, 4 and 5, j is ignored. Any other pair, such as k 0 with j 1, or k 6, returns null.
     * Example: ImageLoadCallback with type 0 and no decoded bitmap passes j -1 and receives
     * getFailedBitmap.
     */
    public static Bitmap getPlaceholderBitmap(int j, int k)
    {
        Bitmap bitmap1 = null;
        if(k == 2)
        {
            if(j == -2)
                bitmap1 = getAdLoadingBitmap();
            else
            if(j == 0)
                bitmap1 = getAdLoadingBitmap();
            else
            if(j == -1)
            {
                Bitmap bitmap = null;
                if(bitmapCache.containsKey("key_ad_failed_bitmap"))
                    bitmap = (Bitmap)((SoftReference)bitmapCache.get("key_ad_failed_bitmap")).get();
                if(bitmap != null)
                    bitmap1 = bitmap;
                else
                if(bitmap == null)
                {
                    // Reloads from resources when the key is absent or its reference was cleared,
                    // then caches the bitmap again under the same key.
                    bitmap1 = ((BitmapDrawable)MyApplication.getInstance().getResources().getDrawable(R.drawable.transparent)).getBitmap();
                    SoftReference softreference1 = new SoftReference(bitmap1);
                    bitmapCache.put("key_ad_failed_bitmap", softreference1);
                }
            }
        } else
        if(k != 0 && k != 3)
        {
            if(k == 1)
            {
                bitmap1 = null;
                if(bitmapCache.containsKey("key_detail_default_bitmap"))
                    bitmap1 = (Bitmap)((SoftReference)bitmapCache.get("key_detail_default_bitmap")).get();
                if(bitmap1 == null)
                {
                    // Type 1 uses the large default cover, cached separately from the smaller
                    // default used by types 0, 3 and 4.
                    bitmap1 = ((BitmapDrawable)MyApplication.getInstance().getResources().getDrawable(R.drawable.book_e_default_big)).getBitmap();
                    SoftReference softreference = new SoftReference(bitmap1);
                    bitmapCache.put("key_detail_default_bitmap", softreference);
                }
            } else
            if(k == 4)
                bitmap1 = getLoadingBitmap();
            else
            if(k == 5)
            {
                Bitmap bitmap2 = null;
                if(bitmapCache.containsKey("key_crad_loading_bitmap"))
                    bitmap2 = (Bitmap)((SoftReference)bitmapCache.get("key_crad_loading_bitmap")).get();
                if(bitmap2 != null)
                    bitmap1 = bitmap2;
                else
                if(bitmap2 == null)
                {
                    bitmap1 = ((BitmapDrawable)MyApplication.getInstance().getResources().getDrawable(R.drawable.card_default)).getBitmap();
                    SoftReference softreference2 = new SoftReference(bitmap1);
                    bitmapCache.put("key_crad_loading_bitmap", softreference2);
                }
            }
        } else
        if(j == -2)
            bitmap1 = getLoadingBitmap();
        else
        if(j == 0)
            bitmap1 = getLoadingBitmap();
        else
        if(j == -1)
            bitmap1 = getFailedBitmap();
        return bitmap1;
    }

    /**
     * The transparent drawable is cached under its own key, so this entry and the type 2 failed
     * entry are cleared and reloaded independently.
     */
    private static Bitmap getAdLoadingBitmap()
    {
        Bitmap bitmap = null;
        if(bitmapCache.containsKey("key_ad_loading_bitmap"))
            bitmap = (Bitmap)((SoftReference)bitmapCache.get("key_ad_loading_bitmap")).get();
        Bitmap bitmap1;
        if(bitmap != null)
        {
            bitmap1 = bitmap;
        } else
        {
            bitmap1 = bitmap;
            if(bitmap == null)
            {
                bitmap1 = ((BitmapDrawable)MyApplication.getInstance().getResources().getDrawable(R.drawable.transparent)).getBitmap();
                SoftReference softreference = new SoftReference(bitmap1);
                bitmapCache.put("key_ad_loading_bitmap", softreference);
            }
        }
        return bitmap1;
    }

    /**
     * The public icon getters use the same soft-reference lookup as the placeholders, each with
     * its own key and drawable.
     */
    public static Bitmap getBookLoadIcon()
    {
        Bitmap bitmap = null;
        if(bitmapCache.containsKey("key_book_load_icon"))
            bitmap = (Bitmap)((SoftReference)bitmapCache.get("key_book_load_icon")).get();
        if(bitmap == null)
        {
            bitmap = ((BitmapDrawable)MyApplication.getInstance().getResources().getDrawable(R.drawable.icon_local_book_dwonload_loading)).getBitmap();
            SoftReference softreference = new SoftReference(bitmap);
            bitmapCache.put("key_book_load_icon", softreference);
        }
        return bitmap;
    }

    public static Bitmap getBookPauseIcon()
    {
        Bitmap bitmap = null;
        if(bitmapCache.containsKey("key_book_pause_icon"))
            bitmap = (Bitmap)((SoftReference)bitmapCache.get("key_book_pause_icon")).get();
        if(bitmap == null)
        {
            bitmap = ((BitmapDrawable)MyApplication.getInstance().getResources().getDrawable(R.drawable.icon_local_book_dwonload_pause)).getBitmap();
            SoftReference softreference = new SoftReference(bitmap);
            bitmapCache.put("key_book_pause_icon", softreference);
        }
        return bitmap;
    }

    public static Bitmap getBookFailedIcon()
    {
        Bitmap bitmap = null;
        if(bitmapCache.containsKey("key_book_failed_bitmap"))
            bitmap = (Bitmap)((SoftReference)bitmapCache.get("key_book_failed_bitmap")).get();
        if(bitmap == null)
        {
            bitmap = ((BitmapDrawable)MyApplication.getInstance().getResources().getDrawable(R.drawable.icon_download_book_failed)).getBitmap();
            SoftReference softreference = new SoftReference(bitmap);
            bitmapCache.put("key_book_failed_bitmap", softreference);
        }
        return bitmap;
    }

    private static Bitmap getLoadingBitmap()
    {
        Bitmap bitmap = null;
        if(bitmapCache.containsKey("key_loading_bitmap"))
            bitmap = (Bitmap)((SoftReference)bitmapCache.get("key_loading_bitmap")).get();
        Bitmap bitmap1;
        if(bitmap != null)
        {
            bitmap1 = bitmap;
        } else
        {
            bitmap1 = bitmap;
            if(bitmap == null)
            {
                bitmap1 = ((BitmapDrawable)MyApplication.getInstance().getResources().getDrawable(R.drawable.book_e_default)).getBitmap();
                SoftReference softreference = new SoftReference(bitmap1);
                bitmapCache.put("key_loading_bitmap", softreference);
            }
        }
        return bitmap1;
    }

    public static Bitmap getFailedBitmap()
    {
        Bitmap bitmap = null;
        if(bitmapCache.containsKey("key_failed_bitmap"))
            bitmap = (Bitmap)((SoftReference)bitmapCache.get("key_failed_bitmap")).get();
        Bitmap bitmap1;
        if(bitmap != null)
        {
            bitmap1 = bitmap;
        } else
        {
            bitmap1 = bitmap;
            if(bitmap == null)
            {
                // Same drawable as getLoadingBitmap but a separate cache entry, so the two bitmaps
                // are loaded and cleared independently.
                bitmap1 = ((BitmapDrawable)MyApplication.getInstance().getResources().getDrawable(R.drawable.book_e_default)).getBitmap();
                SoftReference softreference = new SoftReference(bitmap1);
                bitmapCache.put("key_failed_bitmap", softreference);
            }
        }
        return bitmap1;
    }

    /**
     * Treats l as seconds since the epoch and formats it as yyyy-MM-dd HH:mm in GMT+8; 0 gives the
     * empty string. Only the formatter's time zone affects the text, because Calendar.getTime
     * returns the same instant whatever zone the calendar has.
     */
    public static String formatDate(long l)
    {
        String s;
        if(l == 0L)
        {
            s = "";
        } else
        {
            Calendar calendar = Calendar.getInstance();
            // Converts seconds to milliseconds; a value already in milliseconds would land far in
            // the future.
            calendar.setTimeInMillis(l * 1000L);
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            simpledateformat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            s = simpledateformat.format(calendar.getTime());
        }
        return s;
    }

    /**
     * clear runs first, so after commit the cpatoken file holds only these two entries; mode 0 is
     * Context.MODE_PRIVATE.
     */
    public static void saveCpaToken(String s, boolean flag)
    {
        SharedPreferences sharedpreferences = MyApplication.getAppContext().getSharedPreferences("cpatoken", 0);
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.clear();
        editor.putString("token", s);
        editor.putBoolean("iscpaPushSucess", flag);
        editor.commit();
    }

    /**
     * Values below 1024 print as bytes with a B suffix. Larger values print as whole kilobytes,
     * truncated, with a k suffix and one comma before the last three digits. Examples: 500 gives
     * 500B, 1535 gives 1k, and 2048000 gives 2000, which has four digits, splits into 2 and 000,
     * and prints as 2,000k.
     */
    public static String formatKiloSize(long l)
    {
        long l1 = (int)(l / 1024L);
        String s = (new StringBuilder()).append("").append(l1).toString();
        Object obj;
        if(l < 1024L)
        {
            obj = (new StringBuilder()).append(Long.toString(l)).append("B").toString();
        } else
        {
            String s1;
            if(s.length() > 3)
                s1 = (new StringBuilder()).append(s.substring(0, s.length() - 3)).append(",").append(s.substring(s.length() - 3)).toString();
            else
                s1 = s;
            obj = (new StringBuilder()).append(s1).append("k").toString();
        }
        return ((String) (obj));
    }

    /**
     * Uses the largest 1024-based unit that l reaches. GB always gets one decimal; MB and KB get
     * no decimals above 100 and one decimal otherwise; bytes print as an integer. Examples:
     * 1572864 gives 1.5 MB, 157286400 gives 150 MB, exactly 100 MB gives 100.0 MB, 2048 gives 2.0
     * KB and 512 gives 512 B. The decimal separator follows the default locale through
     * String.format.
     */
    public static String formatFileSize(long l)
    {
        String s;
        if(l >= 0x40000000L)
            s = String.format("%.1f GB", new Object[] {
                Float.valueOf((float)l / (float)0x40000000L)
            });
        else
        if(l >= 0x100000L)
        {
            float f = (float)l / (float)0x100000L;
            String s1;
            if(f > 100F)
                s1 = "%.0f MB";
            else
                s1 = "%.1f MB";
            s = String.format(s1, new Object[] {
                Float.valueOf(f)
            });
        } else
        if(l >= 1024L)
        {
            float f1 = (float)l / 1024F;
            String s2;
            if(f1 > 100F)
                s2 = "%.0f KB";
            else
                s2 = "%.1f KB";
            s = String.format(s2, new Object[] {
                Float.valueOf(f1)
            });
        } else
        {
            s = String.format("%d B", new Object[] {
                Long.valueOf(l)
            });
        }
        return s;
    }
}
