/*
 * Bundles a load request's two data sources, size, cached flag, list position, list view and
 * index, with state starting at 0.
 */
package com.weltetia.app.reader.data;

import android.widget.AbsListView;

public final class ImageRequest
    implements Comparable
{
    final DataSource2 owner;
    DataSource2 holder;
    int state;
    int size;
    boolean cached;
    int position;
    AbsListView listView;
    int index;

    @Override
    public final int compareTo(Object obj)
    {
        // Returns 0 for any argument, so every request ranks equal in an ordering.
        return 0;
    }

    public ImageRequest(DataSource2 dataSource2, DataSource2 dataSource2_2, int i, boolean flag, int j, AbsListView abslistview, int k)
    {
        owner = dataSource2;
        holder = dataSource2_2;
        state = 0;
        size = i;
        cached = flag;
        position = j;
        listView = abslistview;
        index = k;
    }
}
