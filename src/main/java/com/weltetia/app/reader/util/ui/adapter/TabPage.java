/*
 * Hosts a tabbed page. The constructor inflates the content view and then lets setupTabs fill the
 * tabs vector, which createContentView has already given to the tab strip. onDataChanged attaches
 * the page to its parent, selects tab 0 the first time, then selects any Integer index passed in;
 * initView detaches the page.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.util.ui.TabGroupView;

import java.util.Vector;

public class TabPage extends BaseController {
   protected ViewGroup container4;
   protected ViewGroup contentLayout;
   ViewGroup.LayoutParams layoutParams;
   private boolean tabsInitialized;
   protected TabGroupView tabGroup;
   protected Vector tabs = new Vector();

   public TabPage(Activity activity, ViewGroup parent) {
      super(activity);
      // This runs before container4 and layoutParams are set, so an override may only use tabs and
      // the fields it sets itself.
      this.container = this.createContentView();
      this.layoutParams = new ViewGroup.LayoutParams(-1, -1);
      this.container4 = parent;
      // This comes last because overrides rely on contentLayout and tabGroup from
      // createContentView.
      this.setupTabs();
   }

   @Override
   public final void initData() {
   }

   @Override
   public final void initListener() {
   }

   @Override
   public final void initView() {
      this.container4.removeView(this.container);
   }

   public LinearLayout createContentView() {
      LinearLayout layout = (LinearLayout)LayoutInflater.from(this.activity.getBaseContext()).inflate(R.layout.page_with4button, null, false);
      this.contentLayout = (ViewGroup)layout.findViewById(R.id.contentLayout);
      this.tabGroup = (TabGroupView)layout.findViewById(R.id.item_tab_4_item);
      this.tabGroup.setTabItems(this.tabs);
      return layout;
   }

   @Override
   public void onDataChanged(Object data) {
      this.container4.addView(this.container, this.layoutParams);
      if(!this.tabsInitialized) {
         if(this.tabGroup != null) {
            this.tabGroup.selectTab(0);
         }

         this.tabsInitialized = true;
      }

      // Example: a first call with Integer 1 selects tab 0 and then tab 1; non-Integer data leaves
      // the selection alone.
      if(data instanceof Integer) {
         int tabIndex = ((Integer)data).intValue();
         if(this.tabGroup != null) {
            this.tabGroup.selectTab(tabIndex);
         }
      }

   }

   public void setupTabs() {
   }
}
