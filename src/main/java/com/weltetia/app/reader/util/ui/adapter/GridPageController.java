/*
 * A paged book list shown as a grid: createListView inflates the grid page and keeps its top and
 * bottom progress bars, setupAdapter sizes the columns to the screen and attaches a
 * GridHeadAdapter that calls back into this class, and setFooterVisible shows the bar matching the
 * page being loaded.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.weltetia.app.reader.activity.ListItemRenderer;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.view.gridheadview.GridHeadAdapter;

import org.json.JSONObject;

/**
 * 电子书列表adapter
 *
 */
public final class GridPageController extends PagedBookListView {

    /**
     * Null until createListView runs; setProgressVisible ignores a null bar.
     */
    View bottomProgress;
    View topProgress;
    
    /**
     * 构造
     * @param activity Activity对象
     * @param parent 父view
     * @param owner
     * @param cls
     * @param task
     */
    public GridPageController(Activity activity,
            ViewGroup parent, ListItemRenderer owner, Class cls, RequestTask task) {

        super(activity, parent, owner, cls, task);
    }
    
    @Override
    public final LinearLayout createListView() {
        
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this.activity2.getBaseContext()).inflate(R.layout.page_grid, null, false);  
        bottomProgress = layout.findViewById(R.id.progressBarBot);
        topProgress = layout.findViewById(R.id.progressBarTop);
        return layout;
    }

    @Override
    protected final void setupAdapter() {
        
        DisplayMetrics m = new DisplayMetrics();
        activity2.getWindowManager().getDefaultDisplay().getMetrics(m);
        // Columns are screen width over this item width, at least 3: 1080 pixels over 240 gives 4,
        // while 600 over 240 gives 2, raised to 3. A width of 0 falls back to 3.
        int itemWidth = (int) activity2.getResources().getDimension(R.dimen.wSize120); 
        int columns = itemWidth > 0 ? (m.widthPixels / itemWidth) : 3;
        columns = columns < 3 ? 3 : columns;
        
        ((GridView)listView).setNumColumns(columns);
        // The superclass setupAdapter is not called; this method installs the grid's adapter and
        // item-click listener itself.
        adapter = new GridHeadAdapter(activity2.getApplicationContext(), items, this);
        ((GridView)listView).setAdapter(adapter);
        ((GridView)listView).setOnItemClickListener(this);
    }
    
    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        
        // Returning false leaves long presses unconsumed.
        return false;
    }
    
    @Override
    public final void bindItemView(int position, View view, ViewGroup parent, Object item) {
        
        super.bindItemView(position, view, parent, item);
    }
    
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }
    
    @Override
    public final ListState parseResponse(JSONObject json) {

        return BookDataParser.parseBookList(json);
    }

    @Override
    public final void setFooterVisible(final Boolean visible) {
        new StringBuilder("currnetPage====").append(currentPage);
        //currentPage 为 0 时使用顶部进度条, 否则使用底部进度条
        handler.post(new Runnable(){
            // Runs when the handler processes it, on the handler's thread, whichever thread called
            // setFooterVisible.
            @Override
            public void run() {
                // The first page, currentPage 0, uses the top bar and later pages the bottom one;
                // the other bar is hidden so only one shows.
                if(currentPage == 0){
                    bottomProgress.setVisibility(View.GONE);
                    setProgressVisible(visible, topProgress);
                }else{
                    topProgress.setVisibility(View.GONE);
                    setProgressVisible(visible, bottomProgress);
                }
            }
        });
    }

    public final void setProgressVisible(Boolean visible, View progress) {

        if(progress != null){
            // visible is a Boolean, so a null value would throw when unboxed here.
            if(visible){
                progress.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
            }else{
                progress.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
                // Hiding a bar also calls bindListeners, so every hide rebinds listeners.
                bindListeners();
            }
        }
    }
}
