/*
 * Builds one home page block from its index. Blocks 0 to 2 hold one HomeBookSection list each, and
 * block 0 also gets the countdown text and a more button. Block 3 is the bargain zone, with price
 * tabs over three lists. buildView must run before the other methods, since it creates the views
 * and lists they use, and it adds the block to the parent view. HomePageView drives the rest:
 * visibility through setShown, list restarts through refreshLists, and countdown text through
 * setTimeText.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.util.ui.TabGroupView;

import java.util.Vector;

public final class HomeSection
{
	private View sectionView;
	private TextView titleView;

    private TextView timeView;

    private RelativeLayout contentLayout;
	int index;
	/**
	 * Package-visible; MoreClickListener sends it to the list screen.
	 */
	String title;
	HomeBookSection recommendList;
	HomeBookSection bargainListOne;
	HomeBookSection bargainListTwo;
	TabGroupView tabGroup;
	private HomeBookSection bargainList;
    private ViewGroup parentView;

    final HomePageView page;

	public HomeSection(HomePageView page, int index, String title, ViewGroup parentView)
	{
		this.page = page;
		this.index = index;
		this.title = title;
		this.parentView = parentView;
	}

	public void buildView()
	{
		// 特价专区
        if (index == 3)
        {
			sectionView = LayoutInflater.from(page.activity).inflate(R.layout.home_item_bargain, null);
			tabGroup = (TabGroupView) sectionView.findViewById(R.id.item_tab_3_item);
		}
		else
        {
			sectionView = LayoutInflater.from(page.activity).inflate(R.layout.home_item_recommend, null);
		}
		titleView = (TextView) sectionView.findViewById(R.id.title);

		// 给标题设置文字
		switch (index)
		{
		case 0:
		{
			// 限时免费
			title = page.activity.getString(R.string.limit_time_free);
			break;
		}
		case 1:
		{
			title = page.activity.getString(R.string.focus_recommend);
			break;
		}
		case 2:
		{
			// 新书速递
			title = page.activity.getString(R.string.new_book_express);
			break;
		}
		case 3:
		{
			// 特价专区
			title = page.activity.getString(R.string.bargain_zone);
			break;
		}
		}
		titleView.setText(title);

		contentLayout = (RelativeLayout) sectionView.findViewById(R.id.content);

		// 如果是限时免费部分
		if (index == 0)
        {
			timeView = (TextView) sectionView.findViewById(R.id.tv_time);
			timeView.setVisibility(View.VISIBLE);
			TextView morebtn = (TextView) sectionView.findViewById(R.id.tv_more);
			morebtn.setOnClickListener(new MoreClickListener(this));
			morebtn.setVisibility(View.VISIBLE);
		}

		// 特价专区: 价格区间标签及各自的列表
		if (index == 3)
        {
			Vector<BaseController> items = new Vector<BaseController>();
			String[] priceZone = page.activity.getResources().getStringArray(R.array.price_zone);
			tabGroup.setTabTexts(priceZone);
			tabGroup.setTabItems(items);
			// List indexes 4 to 6 lie past the page's four section slots, so HomePageView skips
			// them when showing or hiding blocks.
			bargainList = new HomeBookSection(page.activity, contentLayout, 4, page, title);
			bargainListOne = new HomeBookSection(page.activity, contentLayout, 5, page, title);
			bargainListTwo = new HomeBookSection(page.activity, contentLayout, 6, page, title);
			items.add(bargainList);
			items.add(bargainListOne);
			items.add(bargainListTwo);

		} else
        {
			recommendList = new HomeBookSection(page.activity, contentLayout, index, page, title);
		}
        // Non-bargain blocks start hidden and appear when HomePageView calls setShown(true) after
        // their content loads.
        if (index != 3)
        {
			sectionView.setVisibility(View.GONE);
		}

        parentView.addView(sectionView);
	}

	public void setTimeText(String text)
	{
		// Only block 0 has a time view; empty text is ignored, so the last shown time stays.
		if (index == 0 && timeView != null)
        {
            if (!TextUtils.isEmpty(text))
            {
                timeView.setText(text);
            }
        }
	}

	public void refreshLists()
	{
		// 特价专区
        if (this.index == 3)
        {
			bargainList.onPause();
			bargainListOne.onPause();
			bargainListTwo.onPause();
		}
		else
		{
			if (recommendList != null)
            {
				recommendList.onPause();
			}
		}
	}

	public void setShown(boolean show)
	{
		new StringBuilder("showOrHide:").append(index).append(show);
		if (sectionView != null)
		{
			if (show)
			{
				sectionView.setVisibility(View.VISIBLE);
			}
			else
			{
				sectionView.setVisibility(View.GONE);
			}
		}
	}
}
