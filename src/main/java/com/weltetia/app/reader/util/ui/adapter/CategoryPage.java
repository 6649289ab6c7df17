/*
 * Builds the category screen as a TabPage with a single CategoryAdapter tab for channel type 2,
 * using the recommend layout with its tab strip hidden. Showing the page logs a view event, and
 * pausing forwards to the tab that is currently selected.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.weltetia.app.reader.activity.TabHeader;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.TabGroupView;

public final class CategoryPage extends TabPage {
   public CategoryPage(Activity activity, ViewGroup parent) {
      super(activity, parent);
   }

   @Override
   public final LinearLayout createContentView() {
      LinearLayout layout = (LinearLayout)LayoutInflater.from(this.activity.getBaseContext()).inflate(R.layout.activity_recommend, null, false);
      this.contentLayout = (ViewGroup)layout.findViewById(R.id.contentLayout);
      this.tabGroup = (TabGroupView)layout.findViewById(R.id.item_tab_2_item);
      this.tabGroup.setTabItems(this.tabs);
      // 8 is View.GONE; with one tab there is nothing to switch between.
      this.tabGroup.setVisibility(8);
      return layout;
   }

   @Override
   public final void onDataChanged(Object data) {
      super.onDataChanged(data);
      com.analytics.tracker.EventTracker.onEvent(this.activity, "sc_fl_pv");
   }

   @Override
   public final void onPause() {
      if(this.tabGroup != null) {
         // Only the current tab is paused; the others are left as they are.
         this.tabGroup.getCurrentItem().onPause();
      }
   }

   @Override
   public final void setupTabs() {
      // types and titles are paired by index: 2 goes with the eBook title and 3 with the
      // net-original one.
      int[] types = new int[]{2, 3};
      String[] titles = new String[]{this.activity.getString(R.string.eBook), this.activity.getString(R.string.net_original)};
      // The root categories (category 0) of channel types[0], as MainActivity passes (categoryId, channelId).
      RequestTask requestTask = ApiClient.createCategoryTask(0, types[0]);
      // Only types[0] gets a header and a tab, while setTabTexts below still receives both titles.
      TabHeader[] tabInfos = new TabHeader[]{new TabHeader(R.drawable.icon_category_default, types[0], titles[0])};
      this.tabs.add(new CategoryAdapter(this.activity, this.contentLayout, requestTask, tabInfos[0]));
      this.tabGroup.setTabTexts(titles);
   }
}
