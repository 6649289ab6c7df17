/*
 * Abstract contract for the reading page renderer. Subclasses prepare, render a ReaderState into a
 * page bitmap, draw to a canvas, draw labels, and report readiness and bounds. Constructing any
 * subclass registers it in the static instance field.
 */
package com.weltetia.app.reader.localreading;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 阅读页面渲染
 */
public abstract class PageRenderer {

    protected PageRenderer() {
    	//表示正在使用
        instance = this;
    }
    /**
     * Holds the most recently constructed renderer; each new one replaces the one before it.
     */
    static PageRenderer instance;
    public abstract void prepare();
    public abstract void onRecycle();
    /**
     * 执行绘制方法
     */
    public abstract void drawTo(Canvas paramCanvas);
    /**
     * @param state 阅读器当前的状态数据
     */
    public abstract Bitmap renderPage(ReaderState state, boolean pendingSave);
    public abstract void setEnabled(boolean pFlag);
    public abstract Bitmap getPageBitmap();

    /**
     * 是否能绘图
     */
    public abstract boolean isReady();
    /**
     * 得到绘图的大小
     */
    protected abstract Rect getBounds();
    public abstract void drawLabel(Bitmap pBitmap, float pTextSize, String pLabel);

}
