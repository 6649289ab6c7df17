/*
 * A list page topped by a cover gallery: createListView inflates the combined layout, setupAdapter
 * finds and initializes the gallery once, and loadItems starts the gallery's own group request
 * only on the first load.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.model.BookGroup;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.view.MyGallery;
import com.weltetia.app.reader.util.ui.view.MyGalleryLayout;

/**
 * 包含 gallery 的列表控件
 * 
 *
 */
public final class GalleryListController extends ListPage {
	/**
	 * 包含 gallery 的封面视图 view
	 */
	public MyGallery gallery;
	/**
	 * Set on the first loadItems so the gallery request is bound once per controller.
	 */
	private boolean loaded = false;

	/**
	 * 构造
	 * 
	 * @param context
	 * @param itemView
	 * @param cls
	 */
	public GalleryListController(Activity context, ViewGroup itemView, Class cls) {

		super(context, itemView, cls);
	}

	@Override
	public final LinearLayout createListView() {

		LinearLayout layout = (LinearLayout) LayoutInflater.from(
				activity2.getApplicationContext()).inflate(
				R.layout.page_gallery_list, null, false);
		return layout;
	}

	@Override
	protected final void setupAdapter() {

		super.setupAdapter();
		// 初始化 gallery
		if (gallery == null) {
			// The gallery is looked up again inside galleryLayout below, and that second lookup is
			// the one kept.
			gallery = (MyGallery) container.findViewById(R.id.gallery);

			MyGalleryLayout galleryLayout = (MyGalleryLayout) container.findViewById(R.id.myGalleryLayout);
			gallery = (MyGallery) galleryLayout.findViewById(R.id.gallery);
			// Requires activity2 to be a MyActivity and listView a ListView, or the casts throw.
			gallery.init(gallery, (MyActivity) activity2,
					galleryLayout, (ListView) listView);
		}
	}

	@Override
	public final void loadItems() {

		super.loadItems();
		if (!loaded) {
			loaded = true;
			RequestTask task = ApiClient.createGroupTask(BookGroup.DEFAULT_GROUP);
			// gallery is set in setupAdapter, so that must run before the first loadItems.
			gallery.bindLoader(task);
		}
	}
}
