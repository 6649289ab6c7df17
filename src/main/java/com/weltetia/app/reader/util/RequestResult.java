/*
 * Holds the outcome of one request, filled in by the loading steps: the connection, raw bytes or
 * streams, headers, and parsed forms such as the bitmap, drawable, JSON text and tree, and XML
 * root element.
 */
package com.weltetia.app.reader.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

import org.w3c.dom.Element;

public final class RequestResult {
    final DataRequest owner;
    String mimeType;

    public RequestResult(DataRequest owner, HttpURLConnection connection) {
        this.owner = owner;
        this.url = null;
        this.connection = connection;
    }

    public RequestResult(DataRequest owner) {
        this.owner = owner;
        this.url = null;
    }

    /**
     * Rejects null with a RuntimeException; the cache step relies on this so that a failed image
     * decode is treated as a read failure.
     */
    public final void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            this.bitmap = bitmap;
        } else {
            throw new RuntimeException("bitmap is null");
        }
    }

    HttpURLConnection connection;
    InputStream stream;
    long fileLength;

    byte[] bytes;
    InputStream inputStream;

    Drawable drawable;

    Map headers;
    public String jsonText;
    public JsonNode jsonData;
    public Element document;

    File file;
    private Bitmap bitmap;

    private String url;
    int code;
}
