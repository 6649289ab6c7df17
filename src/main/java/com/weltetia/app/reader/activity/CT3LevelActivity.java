/*
 * Shows a titled screen with four tabs of book lists for a category or a book group. onCreate
 * takes the object from IntentExtrasCache and reads the title from a SimpleTextHolder or a
 * BookListInfo. It builds four RequestTasks that differ only in two small numbers and wraps each
 * in a BookListAdapter whose items open BookInforActivity. It then hands the adapters to the
 * TabGroupView and selects the first tab.
 */
package com.weltetia.app.reader.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.model.BookGroup;
import com.weltetia.app.reader.model.BookListInfo;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.TabGroupView;
import com.weltetia.app.reader.util.ui.adapter.BookListAdapter;

import java.util.Vector;

public class CT3LevelActivity extends MyActivity
{
  private RequestTask firstTab;
  ViewGroup contentLayout = null;
  private RequestTask fourthTab;
  /**
   * Set to this in onCreate before the adapters are built, which receive it as their context.
   */
  public CT3LevelActivity self;
  private RequestTask secondTab;
  private RequestTask thirdTab;
  private String title;

  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    return super.onKeyDown(paramInt, paramKeyEvent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.animateExit = true;
    setContentView(R.layout.page_list_with4button_withtitle);
    this.self = this;
    Object localObject = IntentExtrasCache.takeObject(getIntent().getStringExtra("key"));
    if (localObject == null)
    {
      finish();
      return ;
    }
    if ((localObject instanceof SimpleTextHolder))
      this.title = ((SimpleTextHolder)localObject).text;
    else if ((localObject instanceof BookListInfo))
      this.title = ((BookListInfo)localObject).name;
    // An object of neither type leaves the title null.
    setTitleText(this.title);
    Vector localVector = new Vector<>();
    ViewGroup group = (ViewGroup)findViewById(R.id.contentLayout);
    // A SimpleTextHolder builds no requests, so all four adapters receive null tasks.
    if ((localObject instanceof BookListInfo))
    {
      BookListInfo info = (BookListInfo)localObject;
      // The third argument numbers the tab 1 to 4 and the fourth is 2 only for the second tab;
      // paging comes from ApiClient's static pageIndex and pageSize.
      this.firstTab = ApiClient.createCategoryBookRequest(info.catId, info.rootId, 1, 1, ApiClient.pageIndex, ApiClient.pageSize);
      this.secondTab = ApiClient.createCategoryBookRequest(info.catId, info.rootId, 2, 2, ApiClient.pageIndex, ApiClient.pageSize);
      this.thirdTab = ApiClient.createCategoryBookRequest(info.catId, info.rootId, 3, 1, ApiClient.pageIndex, ApiClient.pageSize);
      this.fourthTab = ApiClient.createCategoryBookRequest(info.catId, info.rootId, 4, 1, ApiClient.pageIndex, ApiClient.pageSize);
    }
    else if ((localObject instanceof BookGroup))
    {
      BookGroup bookGroup = (BookGroup)localObject;
      this.firstTab = ApiClient.createGroupBookRequest(bookGroup, 1, 1);
      this.secondTab = ApiClient.createGroupBookRequest(bookGroup, 2, 2);
      this.thirdTab = ApiClient.createGroupBookRequest(bookGroup, 3, 1);
      this.fourthTab = ApiClient.createGroupBookRequest(bookGroup, 4, 1);
    }
    // Vector order is tab order: index 0 is firstTab, which selectTab(0) shows first.
    localVector.add(new BookListAdapter(this.self, group, BookInforActivity.class, this.firstTab));
    localVector.add(new BookListAdapter(this.self, group, BookInforActivity.class, this.secondTab));
    localVector.add(new BookListAdapter(this.self, group, BookInforActivity.class, this.thirdTab));
    localVector.add(new BookListAdapter(this.self, group, BookInforActivity.class, this.fourthTab));
    TabGroupView tabGroupView = (TabGroupView)findViewById(R.id.item_tab_4_item);
    tabGroupView.setTabItems(localVector);
    tabGroupView.selectTab(0);
  }
}
