/*
 * Exposes an ArrayList to a list widget and leaves view creation and reuse entirely to the
 * ItemViewFactory passed in.
 */
package com.weltetia.app.reader.util.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.weltetia.app.reader.activity.ItemViewFactory;

import java.util.ArrayList;

/**
 * item adapter
 * 
 * 
 */
public class ItemAdapter extends BaseAdapter {

    /**
     * activity 引用
     */
    private Context context;
    
    /**
     * Held by reference, so the caller's later changes to the list are what getCount and getItem
     * report.
     */
    private ArrayList items;
    
    private ItemViewFactory host;
    
    /**
     * 构造函数
     * 
     * @param context
     * @param items
     * @param owner
     */
    public ItemAdapter(Context context, ArrayList items, ItemViewFactory owner) {
        
        this.host = owner;
        this.items = items;
        this.context = context;
    }
    
    /**
     * 返回列表数据长度
     */
    @Override
    public int getCount() {
        
        return items.size();
    }
    
    /**
     * 返回指定索引元素
     */
    @Override
    public Object getItem(int position) {
        
        return items.get(position);
    }
    
    /**
     * 列表项id
     */
    @Override
    public long getItemId(int position) {
        
        return position;
    }
    
    /**
     * 返回指定索引的列表项 view
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        
        // The host receives the recycled view, the context and the whole list, and decides whether
        // to reuse the view or build a new one.
        return host.getReusableView(position, view, parent, this.context, this.items);
    }
}
