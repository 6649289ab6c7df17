package com.weltetia.app.reader;

import com.weltetia.app.reader.util.ui.BitmapLoader;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.weltetia.app.reader.helpers.DayDiffUtil;
import com.weltetia.app.reader.helpers.ImageDecoder;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

import java.lang.ref.SoftReference;

/**
 * Loads the splash image from disk (or cache) and decides whether to finish the splash.
 */
final class SplashImageLoader implements Runnable {
    final LunchActivity activity;
    final String timeText;
    final long startTime;

    SplashImageLoader(LunchActivity activity, String timeText, long startTime) {
        this.activity = activity;
        this.timeText = timeText;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        Bitmap bitmap = null;
        // A soft-cached bitmap is reused before decoding the file again.
        if (activity.splashBitmapRef != null) {
            bitmap = (Bitmap) activity.splashBitmapRef.get();
        }
        if (bitmap == null) {
            bitmap = BitmapLoader.decodeFile(activity.splashImagePath);
        }
        if (bitmap == null) {
            // With no cached or decodable image, the bundled logo is shown.
            activity.splashLayout.setBackgroundResource(R.drawable.splash_logo);
        } else {
            // Caching softly lets the bitmap be reclaimed under memory pressure.
            activity.splashBitmapRef = new SoftReference<>(bitmap);
            BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
            activity.splashLayout.setBackgroundDrawable(drawable);
        }
        // Null or empty time text finishes the splash at once.
        if (TextUtils.isEmpty(timeText)) {
            // No stored time: finish the splash right away
            LunchActivity.requestSplashInfo(activity);
        } else {
            // Stored time: finish only if it is at least a day apart from the start time
            Long storedTime = Long.parseLong(timeText);
            new StringBuilder().append(DayDiffUtil.isAtLeastOneDayApart(startTime, storedTime.longValue()));
            // Otherwise the splash is finished only when the two times are at least a day apart;
            // this task leaves it open if not.
            if (DayDiffUtil.isAtLeastOneDayApart(startTime, storedTime)) {
                LunchActivity.requestSplashInfo(activity);
            }
        }
    }
}
