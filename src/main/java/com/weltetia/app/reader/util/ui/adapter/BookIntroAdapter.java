/*
 * Shows a book's introduction as key and value rows in a paged list: parseResponse turns the
 * server JSON into a ListState through BookDataParser.parseIntroList, createItemView builds a
 * two-text row, and bindItemView fills it from each StringPair.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.weltetia.app.reader.adapter.ValueHolder;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.model.StringPair;
import com.weltetia.app.reader.util.CartUtils;
import com.weltetia.app.reader.util.RequestTask;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 电子书介绍adapter
 *
 */
public final class BookIntroAdapter extends PagedBookListView {   
    
    /**
     * 构造
     * @param activity Activity对象
     * @param parent 父view
     * @param task
     */
    public BookIntroAdapter(Activity activity, ViewGroup parent, RequestTask task) {
        
        super(activity, parent, task);
    }
    
    @Override
    public final View createItemView(int position, View view, ViewGroup parent, Context context, ArrayList items) {        
        
        ViewGroup layout;
        IntroHolder introHolder;
        
        introHolder = new IntroHolder();
        // A new row is inflated on every call, whatever view is passed in, and its IntroHolder is
        // kept in the tag for bindItemView.
        layout = (ViewGroup) inflater.inflate(R.layout.item_bookintroduce_3t, null, false);  
        introHolder.keyText = (TextView) layout.findViewById(R.id.textView_key);
        introHolder.nameText = (TextView) layout.findViewById(R.id.textView_name);        
        layout.setTag(introHolder);
        return layout;
    }
    
    @Override
    public final void bindItemView(int position, View view, ViewGroup parent, Object item) {
        
        super.bindItemView(position, view, parent, item);
        IntroHolder introHolder = (IntroHolder) view.getTag();
        // Each item must be a StringPair; a null key would throw at the equals check below.
        StringPair pair = (StringPair) item; 
        introHolder.keyText.setText(pair.key);
        introHolder.nameText.setText(pair.value);
        
        //市场价前加上货币符号
        if(pair.key.equals("市 场 价")){
            // Only the row whose key is exactly "市 场 价", spaces included, gets the currency symbol
            // before its value, replacing the text set above.
            introHolder.nameText.setText(CartUtils.currencySymbol+pair.value);
        }     
               
    }
    
    /**
     * Tapping a row does nothing.
     */
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        
    }
    
    @Override
    public final ListState parseResponse(JSONObject object) {
        
        return BookDataParser.parseIntroList(object);
    }
    
    /**
     * 电子书介绍view holder
     *
     */
    final class IntroHolder extends ValueHolder {
        
        /**
         * 文字view
         */
        TextView keyText;
        /**
         * 文字view
         */
        TextView nameText;        
    }
}
