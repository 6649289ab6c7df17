/*
 * A paged book list whose ListView gets a header from the subclass's createHeaderView, added as a
 * selectable header that is its own data object. Reloading first resets the gallery's items when a
 * gallery is set, then runs the superclass reload. The item-selection callbacks do nothing.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.view.MyGallery;

/**
 * 顶部带画廊头部的列表页。
 * 
 */
public abstract class GalleryListPage extends PagedBookListView implements
		AdapterView.OnItemSelectedListener {
	public MyGallery gallery;

	public GalleryListPage(Activity activity2, ViewGroup container2,
			RequestTask galleryRequestTask) {
		super(activity2, container2, galleryRequestTask);
	}

	int currentPage2 = 1;
	int pageOffset = 0;

	@Override
	public void loadItems() {
		super.loadItems();
	}

	@Override
	public final void bindListView(ListView listView) {
		View header = createHeaderView(activity2.getApplicationContext());
		// ListPage.setupAdapter calls this before setAdapter, so the header is in place when the
		// adapter is attached; being final, it replaces the forwarding to the renderer's
		// bindListView.
		listView.addHeaderView(header, header, true);
	}

	@Override
	public void onItemSelected(AdapterView view, View parent, int position,
			long id) {
	}

	@Override
	public void onNothingSelected(AdapterView view) {
	}

	@Override
	public final void reload() {
		if (gallery != null) {
			gallery.resetItems();
		}
		super.reload();
	}

	public abstract View createHeaderView(Context context);
}
