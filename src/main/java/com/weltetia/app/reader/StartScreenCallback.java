/*
 * Handles the reply to the start-screen request. Every reply, whatever its code, first stores the
 * current time under downloadPicPreTime. A code of "0" then decides whether to download the first
 * listed splash image or delete the stored one. handleComplete and handleError do nothing, so a
 * failed request leaves the stored time and the image file unchanged, and any exception while
 * reading the reply is printed and swallowed.
 */
package com.weltetia.app.reader;

import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.helpers.SharedPrefsUtil;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the server's start-screen response: records the download time and
 * fetches the splash image, or deletes the stored one.
 */
final class StartScreenCallback implements FullHandler {
    final LunchActivity activity;

    StartScreenCallback(LunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleComplete() {
    }

    @Override
    public final void handleError(RequestError error) {
    }

    @Override
    public final void handleResult(RequestResult result) {
        try {
            Long downloadedTime = Long.valueOf(System.currentTimeMillis());
            new StringBuilder("downloadedTime=").append(downloadedTime);
            // Stored as a decimal string of epoch milliseconds before the code check, so a reply
            // with a non-zero code still updates the time.
            SharedPrefsUtil.putStringPref("downloadPicPreTime", String.valueOf(downloadedTime));

            JSONObject json = result.jsonData;
            new StringBuilder("----------------->").append(json.toString());
            if (BookDataParser.getString(json, "code").equals("0")) {
                JSONArray startScreenList = json.getJSONArray("startScreenList");
                File imageFile = new File(activity.splashImagePath);
                boolean listEmpty;
                if (startScreenList == null || startScreenList.length() <= 0) {
                    listEmpty = true;
                } else {
                    listEmpty = false;
                }
                // Worked cases: a non-empty list takes this branch; an empty list with no image on
                // disk also takes it but downloads nothing; an empty list with an existing image
                // goes to the else branch and deletes that image.
                if (!listEmpty || !imageFile.exists()) {
                    startScreenList.toString();
                    if (startScreenList.length() > 0) {
                        String startScreenUrl = BookDataParser.getString(
                                startScreenList.getJSONObject(0), "startScreenUrl");
                        // Only the first entry is used, and only when no image file exists yet, so
                        // an image already on disk is kept rather than replaced from a new URL.
                        if (startScreenUrl != null && !imageFile.exists()) {
                            LunchActivity.downloadSplashImage(activity, startScreenUrl);
                        }
                    }
                } else {
                    imageFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
