package com.weltetia.app.reader.util.ui;

/**
 * 索引变化的回调
 */
public interface OnIndexChangeListener {
    
    /**
     * 索引变化时执行
     * @param index 新的索引
     */
    void onIndexChanged(int index);
}
