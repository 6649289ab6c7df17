/*
 * A help screen with two levels: a menu of two topics, and a second list showing the questions and
 * answers for the chosen topic. onStart reads the "qa_data" asset as UTF-8 JSON, and parseQa fills
 * buyItems and onlineItems from it. A menu tap points currentItems at one of those arrays, shows
 * helpList with the shared HelpAdapter, and hides the menu. Back returns from the answer list to
 * the menu, or finishes the activity from the menu.
 */
package com.weltetia.app.reader.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetia.app.reader.adapter.StringListAdapter;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpActivity extends MyActivity implements AdapterView.OnItemClickListener {
	ListView listView;
	ListView helpList;
	TextView titleText;
	
	/**
	 * The array that onItemClick selects just before it sets the adapter on helpList.
	 */
	HelpItem[] currentItems = null;
	HelpItem[] onlineItems = null;
	HelpItem[] buyItems = null;
	final String[] menuTitles = { "在线畅读帮助", "电子书购买帮助" };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		titleText = (TextView)findViewById(R.id.titleText);
		titleText.setText("帮助");
		listView = (ListView) findViewById(R.id.ListView01);
		StringListAdapter menuAdapter = new StringListAdapter(this, menuTitles);
		listView.setAdapter(menuAdapter);
		listView.setOnItemClickListener(this);
		helpList = (ListView) findViewById(R.id.help_list);
	}
	
	/**
	 * Runs each time the activity starts, so both arrays are rebuilt on every start. Any read or
	 * parse failure is only logged, which leaves the arrays as they were, null on the first start.
	 */
	protected void onStart() {
		InputStream in = null;
		super.onStart();
		try {
			in = getAssets().open("qa_data");
			String json = StreamUtils.readString(in, "UTF-8", null);
			parseQa(new JSONObject(json));
			// Closes the stream and nulls it on the success path, so the finally block does not
			// close it a second time. If an exception is thrown, the finally block closes it
			// instead.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				in = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow menuTitles: 0 opens the online-reading help and 1 opens the purchase
		// help.
		if(position == 0){
			titleText.setText(menuTitles[0]);
			listView.setVisibility(View.GONE);
			helpList.setVisibility(View.VISIBLE);
			currentItems = onlineItems;
			// Setting the same adapter again makes the list read the newly chosen currentItems.
			helpList.setAdapter(adapter);
		} else if (position == 1) {
			listView.setVisibility(View.GONE);
			titleText.setText(menuTitles[1]);
			helpList.setVisibility(View.VISIBLE);
			currentItems = buyItems;
			helpList.setAdapter(adapter);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back is always consumed. It leaves the activity only when the menu list is already
		// showing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(listView.getVisibility() == View.VISIBLE ){
				this.finish();
			} else {
				listView.setVisibility(View.VISIBLE);
				helpList.setVisibility(View.GONE);
				titleText.setText("帮助");
			}			
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public final void initCartViews() {
		// do nothing
	}
	
	/**
	 * A single HelpAdapter, created with the activity, serves both topics.
	 */
	BaseAdapter adapter = new HelpAdapter(this);
	
	private void parseQa(JSONObject jo) {
		try {
			JSONArray ja = jo.getJSONArray("buy");
			// The array is sized to the entry count, and each entry is stored at order - 1, so
			// orders must be 1..n. Example: three entries with orders 1, 2 and 3 fill slots 0, 1
			// and 2. A repeated order overwrites a slot and leaves another slot null. An order of
			// 0 or above n throws ArrayIndexOutOfBoundsException, which is not caught here;
			// onStart logs it, and buyItems keeps the partly filled array.
			buyItems = new HelpItem[ja.length()];
			for (int i = 0; i < ja.length(); i++) {
				HelpItem he = new HelpItem(this);
				JSONObject o = ja.getJSONObject(i);
				he.answer = o.getString("answer");
				he.question = o.getString("question");
				buyItems[o.getInt("order") - 1] = he;
			}
			ja = jo.getJSONArray("online");
			onlineItems = new HelpItem[ja.length()];
			for (int i = 0; i < ja.length(); i++) {
				HelpItem he = new HelpItem(this);
				JSONObject o = ja.getJSONObject(i);
				he.answer = o.getString("answer");
				he.question = o.getString("question");
				onlineItems[o.getInt("order") - 1] = he;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
