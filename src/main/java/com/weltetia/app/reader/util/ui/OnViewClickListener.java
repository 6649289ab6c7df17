package com.weltetia.app.reader.util.ui;

import android.view.View;

/**
 * OnViewClickListener
 * view 被点击的回调
 */
public interface OnViewClickListener {

    /**
     * 被点击时执行
     * @param view view
     * @param position 控件位置
     */
    void onViewClick(View view, int position);
}
