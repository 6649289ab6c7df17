/*
 * Base adapter for CoverFlow: subclasses supply the book list and a cover bitmap per position, and
 * CoverFlow.setAdapter pushes item size and reflection settings in through the setters. getView
 * inflates one item layout, sizes it to the item width and height, shows the online badge only for
 * books whose source is "online_book", and sets the cover with anti-aliasing.
 */
package com.weltetia.app.reader.gallery.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.model.BookItem3;

import java.util.List;

/**
 * The adapter should extend this class
 */
public abstract class CoverFlowAdapter extends BaseAdapter {
    /**
     * if the cover flow should have reflection effect
     */
    boolean reflect ;
    float reflectionGap ;
    float reflectionRatio ;
    private float itemWidth ;
    private float itemHeight ;
    private Context context;
    private List books ;

    @Override
    public Object getItem(int position) {
        // Calls loadBitmap each time and returns the bitmap rather than the book entry.
        return loadBitmap(position);
    }

    public final synchronized void setItemWidth(float itemWidth) {
        this.itemWidth = itemWidth;
    }

    public final synchronized void setItemHeight(float itemHeight) {
        this.itemHeight = itemHeight;
    }

    public final void enableReflection() {
        this.reflect = true;
    }

    public final synchronized void setReflectionRatio(float reflectionRatio) {
        this.reflectionRatio = reflectionRatio;
    }

    public final synchronized void setReflectionGap(float reflectionGap) {
        this.reflectionGap = reflectionGap;
    }
    /**
     * Supplies the cover bitmap for the given position.
     */
    protected abstract Bitmap loadBitmap(int id) ;

    @Override
    public final synchronized long getItemId(int position) {
        // The position doubles as the id, so an id follows its position, not its book, when the
        // list order changes.
        return position;
    }

    @Override
    public final synchronized View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView ;
        // Content is bound only when a new view is inflated; a recycled convertView is returned as
        // it is, keeping the cover and badge it was first built with.
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_first_gallery, null, false);
            ImageView iv = (ImageView)view.findViewById(R.id.bookPic);
            ImageView onlineLogo = (ImageView)view.findViewById(R.id.onlineLogo);
            // Sizes come from the setters, truncated to int: 150.7 becomes 150; before setAdapter
            // has run they are 0.
            view.setLayoutParams(new Gallery.LayoutParams((int)itemWidth, (int)itemHeight));
            // The list is fetched again on each inflation and indexed by position, so it must hold
            // at least position + 1 BookItem3 entries with a non-null source.
            books= getBooks();
            String mimeTypeId = ((BookItem3)books.get(position)).source;
            if (!mimeTypeId.equals("online_book")) {
                onlineLogo.setVisibility(View.GONE);
            } else {
                onlineLogo.setVisibility(View.VISIBLE);
            }
            Bitmap bitmap = loadBitmap(position);
            // A missing or recycled bitmap leaves the ImageView empty, but the view is still sized
            // and badged.
            if(bitmap == null || bitmap.isRecycled()) {
                return view ;
            }
            iv.setImageBitmap(bitmap);
            ((BitmapDrawable)iv.getDrawable()).setAntiAlias(true);
        }
        return view ;
    }
    /**
     * Supplies the books shown by this adapter.
     */
    protected abstract List getBooks () ;
}
