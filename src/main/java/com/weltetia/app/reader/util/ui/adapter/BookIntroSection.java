/*
 * Shows a book's introduction as HTML-rendered text in a paged list. parseResponse hands the JSON
 * reply to BookDataParser.parseBookIntro. createItemView inflates a text row and tags it with an
 * IntroViewHolder. bindItemView reads that holder back to fill the text.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.RequestTask;

import java.util.ArrayList;

import org.json.JSONObject;

public final class BookIntroSection extends PagedBookListView {

	public BookIntroSection(Activity activity, ViewGroup container, RequestTask requestTask) {	
		super(activity, container, requestTask);
		
	}
	
	@Override
	public View createItemView(int position, View convertView, ViewGroup parent, Context context, ArrayList a) {

		IntroViewHolder holder = new IntroViewHolder(this);
		
		// A new row is inflated on every call and convertView is ignored, so each row always gets
		// its own fresh holder.
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.activity_bookintroduce_textinfo, null, false);
		holder.text = (TextView)rootView.findViewById(R.id.textView_bookinfo);
		rootView.setTag(holder);
		return rootView;
	}

	@Override
	public void bindItemView(int position, View view, ViewGroup parent, Object item) {
		// Base binding runs first, then the holder stored by createItemView fills the text.
		super.bindItemView(position, view, parent, item);
		
		IntroViewHolder holder = (IntroViewHolder)view.getTag();
		
		// The item must be a String; any other type throws ClassCastException here.
		String info = (String)item;
		holder.text.setText(Html.fromHtml(info.toString()));
	}

	@Override
	public ListState parseResponse(JSONObject jSon) {
		return BookDataParser.parseBookIntro(jSon);
	}

	/**
	 * Clicks on intro rows do nothing.
	 */
	@Override
	public void onItemClick(AdapterView a, View b, int c, long d) {
		
	}
	
}
