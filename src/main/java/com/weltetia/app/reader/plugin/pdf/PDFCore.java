/*
 * Wraps a native PDF engine whose calls are all static, so every instance drives the same engine
 * state. The constructor opens the file. Page queries go through gotoPage, which moves the native
 * page and caches that page's width and height for getPageSize to read. The instance methods are
 * synchronized so that a page move and the draw or size read after it stay together.
 */
package com.weltetia.app.reader.plugin.pdf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.weltetia.app.reader.plugin.pdf.outline.LinkInfo;
import com.weltetia.app.reader.plugin.pdf.outline.OutlineItem;

import java.util.HashSet;

import lombok.SneakyThrows;

public class PDFCore {
    private int currentPage = -1;
    public float pageWidth;
    public float pageHeight;
    /**
     * Stays -1 until getPageCount first queries the engine; the count is then reused.
     */
    int cachedPageCount = -1;
    public static CompletionLatch sharedLock;

    public static native boolean authenticatePasswordInternal(String str);

    public static native HashSet checkFont();

    private static native synchronized int countPagesInternal();

    public static native synchronized void destroying();

    public static native synchronized void drawPage(Bitmap bitmap, int i, int i2, int i3, int i4, int i5, int i6);

    public static native synchronized OutlineItem[] getOutlineInternal();

    private static native synchronized float getPageHeight();

    public static native synchronized int getPageLink(int i, float f, float f2);

    public static native synchronized LinkInfo[] getPageLinksInternal(int i);

    private static native synchronized float getPageWidth();

    private static native synchronized void gotoPageInternal(int i);

    public static native synchronized boolean needsPasswordInternal();

    private static native synchronized int openFile(String str, byte[] bArr, int i, byte[] bArr2, int i2, byte[] bArr3, int i3, Activity activity);

    /**
     * Draws page 0 into a fixed 330×430 patch at the origin, bypassing the instance's cached page
     * fields.
     */
    public static void renderThumbnail(Bitmap bitmap) {
        gotoPageInternal(0);
        drawPage(bitmap, 330, 430, 0, 0, 330, 430);
    }

    static {
        // ebr is loaded before any native method here can be called.
        System.loadLibrary("ebr");
        sharedLock = new CompletionLatch((byte) 0);
    }

    @SneakyThrows
    public PDFCore(String filename, byte[] others, int passwordCount, byte[] pswds, int isConvert, byte[] isFixedFonts, int fixedFontPath, Activity activity) {
        // A result of zero or less throws; only a positive result constructs an instance.
        if (openFile(filename, others, passwordCount, pswds, isConvert, isFixedFonts, fixedFontPath, activity) <= 0) {
            throw new Exception("Failed to open " + filename);
        }
    }

    /**
     * Moves to the page first, because the size fields hold the last page visited.
     */
    public final synchronized PointF getPageSize(int page) {
        gotoPage(page);
        return new PointF(this.pageWidth, this.pageHeight);
    }

    public final synchronized void renderPage(int pageNumber, Bitmap bitmap, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH) {
        gotoPage(pageNumber);
        drawPage(bitmap, pageW, pageH, patchX, patchY, patchW, patchH);
    }

    public final synchronized int findLinkAt(int pageNumber, float x, float y) {
        return getPageLink(pageNumber, x, y);
    }

    public final synchronized LinkInfo[] getPageLinks(int pageNumber) {
        return getPageLinksInternal(pageNumber);
    }

    public final synchronized OutlineItem[] getOutline() {
        return getOutlineInternal();
    }

    public final synchronized boolean needsPassword() {
        return needsPasswordInternal();
    }

    public final synchronized boolean authenticatePassword(String password) {
        return authenticatePasswordInternal(password);
    }

    public final int getPageCount() {
        if (this.cachedPageCount < 0) {
            this.cachedPageCount = queryPageCount();
        }
        return this.cachedPageCount;
    }

    private synchronized int queryPageCount() {
        return countPagesInternal();
    }

    /**
     * The caller must hold the instance lock, as every caller here does, so the stored page and
     * sizes match the engine's current page.
     */
    private void gotoPage(int page) {
        gotoPageInternal(page);
        this.currentPage = page;
        this.pageWidth = getPageWidth();
        this.pageHeight = getPageHeight();
    }
}
