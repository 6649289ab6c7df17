/*
 * Font list page built on ListPage: queryItems loads FontItem entries from CartDatabase,
 * createItemView inflates rows with a FontViewHolder tag, and bindItemView fills name, size and
 * button label and attaches a FontActionListener. Download progress arrives through onTaskChanged,
 * which pairs each task with its list entry by totalSize, copies the task's state into that entry,
 * and posts a FontProgressUpdater that finds the row by the tag bindItemView set. selectFont marks
 * a font in use and persists it, and bindListView adds a footer with import and wifi share
 * buttons.
 */
package com.weltetia.app.reader.plugin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.DownloadRequest;
import com.weltetia.app.reader.client.DownloadService;
import com.weltetia.app.reader.client.DownloadTaskApi;
import com.weltetia.app.reader.data.db.CartDatabase;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.ui.adapter.ListPage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

public final class FontManagerPage extends ListPage implements DownloadRequest {

	/**
	 * Footer buttons, found and given listeners in bindListView.
	 */
	TextView importButton;

	Button wifiShareButton;

	/**
	 * The constructor's activity cast to MyActivity, so the constructor throws ClassCastException
	 * for any other Activity; used to start the download service and to post row updates.
	 */
	MyActivity activity3;

	/**
	 * Last list returned by CartDatabase.getFonts in queryItems.
	 */
	ArrayList fonts;

	/**
	 * Two-decimal format shared with FontProgressUpdater for megabytes and percentages.
	 */
	DecimalFormat sizeFormat;

	/**
	 * Font in use, read from CartDatabase at construction and replaced by selectFont.
	 */
	FontItem currentFont;

	/**
	 * Container that FontProgressUpdater searches for a row's tag.
	 */
	protected ViewGroup listContainer;

	/**
	 * Sets usage 1 on every entry whose URL equals the chosen font's URL and 0 on all others,
	 * persists the choice, then redraws the list; every listed entry needs a non-null URL here.
	 */
	void selectFont(FontItem font) {
		Iterator iterator = items.iterator();
		while (iterator.hasNext()) {
			FontItem fontItem = (FontItem) iterator.next();
			if (fontItem.getUrl().equals(font.getUrl())) {
				fontItem.setUsageState(1);
				continue;
			}
			fontItem.setUsageState(0);
		}
		CartDatabase.setCurrentFont(font);
		currentFont = font;
		adapter.notifyDataSetChanged();
	}

	public FontManagerPage(Activity fmActivity, ViewGroup bookShelfLayout) {
		super(fmActivity, bookShelfLayout);
		this.activity3 = (MyActivity) fmActivity;
		this.currentFont = CartDatabase.getCurrentFont();
		listContainer = bookShelfLayout;
		sizeFormat = new DecimalFormat("0.00");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected LinearLayout createListView() {
		LayoutInflater layoutInflater = LayoutInflater.from(activity2.getBaseContext());
		LinearLayout listLayout = (LinearLayout) layoutInflater.inflate(R.layout.page_list, null, false);
		return listLayout;
	}

	@Override
	public void onLoadFinished() {
		// Stamps each entry with this page's hashCode and breaks any task pairing in both
		// directions, so onTaskChanged pairs later tasks with the freshly loaded entries;
		// DownloadService.pauseQueue(1) runs after the loop.
		Iterator iterator = items.iterator();
		while (iterator.hasNext()) {
			FontItem fontItem = (FontItem) iterator.next();
			FontItem linkItem = fontItem.linkedItem;
			fontItem.holderId = this.hashCode();
			if (linkItem != null) {
				linkItem.linkedItem = null;
				fontItem.linkedItem = null;
			}
		}
		DownloadService.pauseQueue(1);
	}

	@Override
	public void loadFromDb(boolean localBoolean) {
		// The superclass load runs first so onLoadFinished walks the items it left.
		super.loadFromDb(localBoolean);
		onLoadFinished();
	}

	@Override
	public void onItemClick(AdapterView adapterView, View paramView, int paramInt, long paramLong) {
		super.onItemClick(adapterView, paramView, paramInt, paramLong);
	}

	@Override
	public View createItemView(int position, View convertView, ViewGroup arrayListAdapter, Context context, ArrayList objects) {
		// Views are inflated and cached only for a new row; a recycled convertView keeps its
		// FontViewHolder tag, which bindItemView reads back.
		if (convertView == null) {

			LayoutInflater layoutInflater = LayoutInflater.from(context);
			convertView = layoutInflater.inflate(R.layout.item_fontmanger_layout, null, false);

			FontViewHolder fontViewHolder = new FontViewHolder(this);
			fontViewHolder.fontName = (TextView) convertView.findViewById(R.id.font_name);
			fontViewHolder.fontImage = (ImageView) convertView.findViewById(R.id.font_img);
			fontViewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
			fontViewHolder.fontSize = (TextView) convertView.findViewById(R.id.font_size);
			fontViewHolder.installButton = (TextView) convertView.findViewById(R.id.install_button);
			fontViewHolder.progressText = (TextView) convertView.findViewById(R.id.progress_txt);
			fontViewHolder.progressLayout = (ViewGroup) convertView.findViewById(R.id.progress_layout);
			fontViewHolder.statusLayout = (ViewGroup) convertView.findViewById(R.id.fontStatusLayout);

			convertView.setTag(fontViewHolder);

		}
		// Odd positions get a tinted background.
		if (position % 2 == 1) {
			convertView.setBackgroundColor(Color.rgb(0xef, 0xe8, 0xdf));
		}

		return convertView;
	}

	@Override
	public void bindItemView(int position, View convertView, ViewGroup arrayListAdapter, Object obti) {
		FontViewHolder fontViewHolder = (FontViewHolder) convertView.getTag();
		FontItem fontItem = (FontItem) obti;

		fontItem.itemView = convertView;
		fontViewHolder.item = fontItem;

		// Three specific font names show a drawable in place of the text name; any other name
		// shows as text.
		if (fontItem.getFontName().equals("方正楷体")) {
			fontViewHolder.fontName.setVisibility(View.INVISIBLE);
			fontViewHolder.fontImage.setVisibility(View.VISIBLE);
			fontViewHolder.fontImage.setBackgroundResource(R.drawable.founder_kaiti);
		}
		else
			if (fontItem.getFontName().equals("方正兰亭黑")) {
				fontViewHolder.fontName.setVisibility(View.INVISIBLE);
				fontViewHolder.fontImage.setVisibility(View.VISIBLE);
				fontViewHolder.fontImage.setBackgroundResource(R.drawable.founder_lantinghei);
			}
			else if (fontItem.getFontName().equals("方正喵呜黑")) {
				fontViewHolder.fontName.setVisibility(View.INVISIBLE);
				fontViewHolder.fontImage.setVisibility(View.VISIBLE);
				fontViewHolder.fontImage.setBackgroundResource(R.drawable.founder_miaowuhei);
			}
			else {
				fontViewHolder.fontName.setText(fontItem.getFontName());
				fontViewHolder.fontName.setVisibility(View.VISIBLE);
				fontViewHolder.fontImage.setVisibility(View.INVISIBLE);
			}

		// Size shows offset when positive, else fileSize, in megabytes: offset 3145728 divided by
		// 1048576 gives "3.00MB".
		if (fontItem.getOffset() > 0)
			fontViewHolder.fontSize.setText(sizeFormat.format(fontItem.getOffset() / 1048576f) + "MB");
		else
			fontViewHolder.fontSize.setText(sizeFormat.format(fontItem.getFileSize() / 1048576f) + "MB");

		// FontProgressUpdater depends on both tags: the status layout is found by totalSize as a
		// string, and the progress layout carries the size TextView.
		fontViewHolder.statusLayout.setTag("" + fontItem.getTotalSize());
		fontViewHolder.progressLayout.setTag(fontViewHolder.fontSize);

		// Download state 1 or 0, or a downloaded status, labels the button Use; only state -1
		// chooses by status between Download for initial, paused or failed, and Cancel with
		// progress shown while downloading.
		if (fontItem.getDownloadState() == 1 || fontItem.getStatus() == BookItem3.STATE_DOWNLOADED || fontItem.getDownloadState() == 0) {
			if (fontItem.getUsageState() != 1) {
				fontViewHolder.installButton.setText("使用");
				fontViewHolder.progressLayout.setVisibility(View.INVISIBLE);
			}

		}
		else
			if (fontItem.getDownloadState() == -1) {
				if (fontItem.getStatus() == BookItem3.STATE_INITIAL || fontItem.getStatus() == BookItem3.STATE_PAUSED || fontItem.getStatus() == BookItem3.STATE_FAILED) {
					fontViewHolder.installButton.setText("下载");
					fontViewHolder.progressLayout.setVisibility(View.INVISIBLE);
				}
				else
					if (fontItem.getStatus() == BookItem3.STATE_DOWNLOADING) {
						fontViewHolder.installButton.setText("取消");
						fontViewHolder.progressLayout.setVisibility(View.VISIBLE);
					}
			}

		// An in-use font overrides any label above with In use and hides progress.
		if (fontItem.getUsageState() == 1) {
			fontViewHolder.installButton.setText("使用中");
			fontViewHolder.progressLayout.setVisibility(View.INVISIBLE);
		}
		// A new listener on each bind, so the button acts on the entry bound last to this row.
		fontViewHolder.installButton.setOnClickListener(new FontActionListener(this, fontItem));

	}

	@Override
	protected void setupAdapter() {
		super.setupAdapter();
	}

	@Override
	public void bindListView(ListView listView) {

		// The footer is added to the list before the superclass binding runs.
		View footer = LayoutInflater.from(activity2).inflate(R.layout.item_font_extra, null, false);
		importButton = (TextView) footer.findViewById(R.id.importFont);
		wifiShareButton = (Button) footer.findViewById(R.id.wifiShare);

		importButton.setOnClickListener(new ImportFontListener(this));
		wifiShareButton.setOnClickListener(new WifiShareListener(this));

		listView.addFooterView(footer);
		super.bindListView(listView);
	}

	@Override
	public ArrayList queryItems(Bundle bundle) {
		// The result of CartDatabase.getFonts becomes both the fonts field and the page's query
		// result.
		if (fonts == null)
			fonts = new ArrayList();
		fonts.clear();
		this.fonts = CartDatabase.getFonts();
		return this.fonts;
	}

	/**
	 * Receives download task updates: the task's partner entry copies its state, then a
	 * FontProgressUpdater is posted for that entry's row. With no partner the updater gets null
	 * and does nothing, and any exception here is caught and dropped.
	 */
	public final void onTaskChanged(DownloadTaskApi task) {
		FontItem fontItem = (FontItem) task;
		try {
			// Link the task to the list item with the same id
			if (fontItem.linkedItem == null || !this.items.contains(fontItem.linkedItem)) {
				fontItem.linkedItem = null;
				Iterator iterator = this.items.iterator();
				while (iterator.hasNext()) {
					FontItem fontItemTemp = (FontItem) iterator.next();
					if (fontItemTemp.getTotalSize() == fontItem.getTotalSize()) {
						fontItemTemp.linkedItem = fontItem;
						fontItem.linkedItem = fontItemTemp;
						break;
					}
				}
			}

			final FontItem item = fontItem.linkedItem;
			if (item != null)
				item.copyFrom(fontItem);

			activity3.runOnUi(new FontProgressUpdater(this,item));

		}
		catch (Exception exception) {
			exception.toString();
		}
	}

	@Override
	public void onDataChanged(Object data) {
		super.onDataChanged(data);

		// Hands this page, a DownloadRequest, to DownloadService.enqueueTask after the superclass
		// handles the new data; initView passes null instead.
		DownloadService.enqueueTask(this, 1);

	}

	@Override
	public void initView() {
		super.initView();
		DownloadService.enqueueTask(null, 1);

	}

	@Override
	public void initData() {
		super.initData();
		listContainer = null;
	}

}
