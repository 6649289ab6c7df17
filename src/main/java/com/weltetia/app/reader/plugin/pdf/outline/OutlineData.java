/*
 * Carries an outline's entries and the current reading page into OutlinePanel.loadOutline, which
 * reads only items and page.
 */
package com.weltetia.app.reader.plugin.pdf.outline;

import java.util.ArrayList;

/**
 * 包含了目录条目和当前阅读页码
 *
 */
public final class OutlineData {

    final OutlinePanel panel;

    public long key;

    public ArrayList items;

    public int page;

    public OutlineData(OutlinePanel panel, long key, ArrayList items, int page) {
        this.panel = panel;
        this.key = key;
        this.items = items;
        this.page = page;
    }

}
