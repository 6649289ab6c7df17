package com.weltetia.app.reader.util.ui.adapter;

/**
 * 分页事件
 */
public interface PageListener {
}
