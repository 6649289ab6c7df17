/*
 * Supplies the views of a theme picker list from an array of drawable resource ids. getView picks
 * one of three layouts by position. The first item shows a fixed solid color, the last item shows
 * the custom-edit panel colored from ReaderConfig, and every other item shows its drawable. The
 * item at selectedIndex gets a visible selection marker. setSelectedIndex only stores the index,
 * so the marker moves when rows are next bound.
 */
package com.weltetia.app.reader.localreading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

/**
 * 换肤阅读的画廊
 */
public final class ThemeAdapter extends BaseAdapter{

    private Context context;
    private int [] themes ;
    /**
     * Defaults to 0, so the first item is marked until another index is set.
     */
    private int selectedIndex;
    /**
     * The array is kept by reference, so its length sets the item count and later edits to it show
     * up when rows are rebound.
     */
    public ThemeAdapter(Context context, int [] pThemes){
        this.context = context;
        themes = pThemes;
    }

    @Override
    public final int getCount() {
        return themes.length;
    }

    @Override
    public final Object getItem(int position) {

        // Returns the resource id boxed as an Integer.
        return themes[position];
    }

    @Override
    public final long getItemId(int position) {

        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Recycled rows are reused. Each branch below sets both visibilities, so a reused row does
        // not keep its previous layout.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_reader_theme_galley, null, false);

        LinearLayout mLLEditByself = (LinearLayout) convertView.findViewById(R.id.reading_theme_long_click);
        ImageView mIVThemeImage = (ImageView) convertView.findViewById(R.id.read_theme_image);
        ImageView mIVThemeSelected = (ImageView) convertView.findViewById(R.id.bg_theme_selected);
        TextView mLongClickTextView = (TextView) convertView.findViewById(R.id.long_click_textView);
        TextView mTVEditByself = (TextView) convertView.findViewById(R.id.edit_byself_textView);

        // With a one-element array this first branch always wins, so the edit panel never appears.
        if (position == 0) {
                mIVThemeImage.setVisibility(View.VISIBLE);
                mIVThemeImage.setBackgroundColor(0xffeee7de);
                mLLEditByself.setVisibility(View.GONE);
        } else if (position == themes.length - 1) {
            mIVThemeImage.setVisibility(View.GONE);
            mLLEditByself.setVisibility(View.VISIBLE);
            mLongClickTextView.setTextColor(ReaderConfig.panelTextColor);
            mTVEditByself.setTextColor(ReaderConfig.panelTextColor);
            mLLEditByself.setBackgroundColor(ReaderConfig.panelBackgroundColor);
        } else {
            // Neither themes[0] nor the last entry is used as a drawable; only middle positions
            // read the array.
            mIVThemeImage.setBackgroundResource(themes[position]);
            mIVThemeImage.setVisibility(View.VISIBLE);
            mLLEditByself.setVisibility(View.GONE);
        }

        if (position == selectedIndex)
            mIVThemeSelected.setVisibility(View.VISIBLE);
        else
            mIVThemeSelected.setVisibility(View.GONE);

        return convertView;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
