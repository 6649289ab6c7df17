/*
 * Builds the e-book store home page: a search bar, a gallery and four HomeSection blocks in a
 * scroll view. A notice area shows a progress bar or an error/empty message in place of the
 * blocks. The constructor wires the listeners, builds the sections and shows progress, and
 * onDataChanged attaches the root view and starts the first loads once. Sections report back
 * through onContentLoaded, onNoticeShown and onLimitTimeLoaded, and onPause returns the page to
 * loading and restarts every list.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.view.IndexChangeListener;
import com.weltetia.app.reader.util.ui.view.MyGallery;
import com.weltetia.app.reader.util.ui.view.MyGalleryLayout;
import com.weltetia.app.reader.util.ui.view.ObservableScrollView;

/**
 * 电子书城首页
 */

public final class HomePageView extends BaseController implements SectionListener, IndexChangeListener
{
  private LinearLayout progressLayout;
  private RelativeLayout noticeContainer;
  private LinearLayout parentLayout;
  private LinearLayout noticeItemLayout;
  /**
   * Four blocks: 0 limit-time free, 1 focus recommend, 2 new books, 3 bargain zone, per
   * HomeSection.buildView.
   */
  private final int sectionCount = 4;
  HomeSection[] sections;
  private ViewGroup container5;
  private ViewGroup rootView;
  ObservableScrollView scrollView;
  private MyGallery gallery;
  private View searchLayout;
  /**
   * Package-visible because the search, clear and keyboard listeners read it through the page.
   */
  EditText searchEditText;
  /**
   * Kept so a newly reported time can cancel the running countdown first.
   */
  private FlashSaleCountDown countDownTimer;
  /**
   * True until the first onDataChanged, so the initial section and gallery loads happen only once.
   */
  private boolean pendingShow = true;

  public HomePageView(Activity activity, ViewGroup container5)
  {
    super(activity);
    this.container5 = container5;

    // 电子书城首页布局
    rootView = (ViewGroup) LayoutInflater.from(this.activity).inflate(R.layout.page_home, null);

    // initSearch
    searchLayout = rootView.findViewById(R.id.search_layout);
    searchEditText = (EditText) searchLayout.findViewById(R.id.edittext_serach);

    ImageButton searchCleanBtn = (ImageButton) searchLayout.findViewById(R.id.search_clean);

    searchCleanBtn.setOnClickListener(new ClearSearchClickListener(this));

    searchEditText.setOnKeyListener(new SearchKeyListener(this));

    searchEditText.addTextChangedListener(new ClearButtonVisibilityWatcher(this, searchCleanBtn));

    Button searchBtn = (Button) searchLayout.findViewById(R.id.search_btn);

    searchBtn.setOnClickListener(new SearchClickListener3(this));

    // ParallaxScroll
    scrollView = (ObservableScrollView) rootView.findViewById(R.id.scroll_view);
    scrollView.setScrollListener(this);

    // hide inputMethod
    scrollView.setOnTouchListener(new HideKeyboardOnTouchListener(this));
    // After every layout pass the search bar offset is recomputed from the current scroll
    // position.
    scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ParallaxScrollListener(this));

    gallery = (MyGallery) rootView.findViewById(R.id.gallery);
    MyGalleryLayout item = (MyGalleryLayout) rootView.findViewById(R.id.item_gallery_layout);
    gallery.init(gallery, (MyActivity) this.activity, item, null);

    // layouts
    parentLayout = (LinearLayout) rootView.findViewById(R.id.parent_layout);
    noticeContainer = (RelativeLayout) rootView.findViewById(R.id.notice_content);

    // 分区视图
    sections = new HomeSection[sectionCount];

    for (int i = 0; i < sections.length; i++)
    {
      sections[i] = new HomeSection(this, i, this.activity.getString(R.string.limit_time_free), parentLayout);
      sections[i].buildView();
    }

    // Starts with the progress bar showing and the sections hidden until a section reports
    // content.
    showProgress();
  }

  @Override
  public void initData()
  {

  }

  @Override
  public void initView()
  {
    if (container5 != null)
    {
      // Detaches rootView; onDataChanged adds it back, and a View may have only one parent at a
      // time.
      container5.removeView(rootView);
    }
  }

  @Override
  public void initListener()
  {
  }


  @Override
  public void onDataChanged(Object data)
  {
    if (container5 != null)
    {
      container5.addView(rootView);
    }

    if (pendingShow)
    {
      pendingShow = false;
      for (int i = 0; i < sections.length; i++)
      {
        HomeSection section = sections[i];
        // The last block is the bargain zone: select its first tab and load the other two price
        // lists; other blocks get a null data change on their single list.
        if (section.index == HomePageView.this.sectionCount - 1)
        {
          section.tabGroup.selectTab(0);
          section.bargainListOne.loadItems();
          section.bargainListTwo.loadItems();
        }
        else
        {
          if (section.recommendList != null)
            section.recommendList.onDataChanged(null);
        }
      }
      if (gallery != null)
      {
        RequestTask task = ApiClient.createGalleryTask(1);
        gallery.bindLoader(task);
      }
    }
  }

  @Override
  public void onPause()
  {
	  // Puts the page back into its loading state and restarts every section list and the gallery;
	  // the retry button calls this too.
	  showProgress();
    for (int i = 0; i < sections.length; i++)
    {
      sections[i].refreshLists();
    }

    if (gallery != null)
    {
      gallery.resetItems();
      gallery.loadPending();
    }
  }

  @Override
  public void onLimitTimeLoaded(int durSecs, long leftSecs)
  {
    // Only a zero duration with time still left starts the timer; leftSecs 90 becomes 90000 ms,
    // with a first tick near 0 hours 01 min 30 s.
    if (durSecs == 0 && leftSecs > 0)
    {
      if (countDownTimer != null)
      {
        countDownTimer.cancel();
      }

      countDownTimer = new FlashSaleCountDown(this, leftSecs * 1000);
      countDownTimer.start();
    }
  }

  @Override
  public void onContentLoaded(int index)
  {
    // Section 1's content is what swaps the notice area out for the section list.
    if (index == 1)
    {
      noticeContainer.setVisibility(View.GONE);
      parentLayout.setVisibility(View.VISIBLE);
    }
    // Indexes 4 and up, such as the 4 to 6 given to the bargain lists, have no slot in sections,
    // so they skip this.
    if (index < 4)
    {
      sections[index].setShown(true);
    }
  }

  @Override
  public void onNoticeShown(int index, boolean empty)
  {
    // Only a section 1 notice replaces the whole page; other indexes just hide their own block
    // below.
    if (index == 1)
    {
      parentLayout.setVisibility(View.GONE);

      if (noticeItemLayout == null)
	  {
		noticeItemLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.home_item_notice, null);
	  }

      // Empty data shows no-data text without a refresh button; otherwise a network error shows
      // with a retry that reruns onPause.
      if (empty)
      {
		((TextView) noticeItemLayout.findViewById(R.id.error_title)).setText(activity.getString(R.string.no_data));
		((Button) noticeItemLayout.findViewById(R.id.button_refresh)).setVisibility(View.GONE);
      }
      else
      {
		((TextView) noticeItemLayout.findViewById(R.id.error_title)).setText(activity.getString(R.string.network_error));
		((Button) noticeItemLayout.findViewById(R.id.button_refresh)).setOnClickListener(new RetryClickListener2(this));
		((Button) noticeItemLayout.findViewById(R.id.button_refresh)).setVisibility(View.VISIBLE);
      }

      // Clears the progress bar or an earlier notice so only this one shows.
      noticeContainer.removeAllViews();
      noticeContainer.addView(noticeItemLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

      parentLayout.setVisibility(View.GONE);
      noticeContainer.setVisibility(View.VISIBLE);
    }
    if (index < 4)
    {
      sections[index].setShown(false);
    }
  }

  private void showProgress()
  {
    // The progress view is inflated once and reused on later calls.
    if (progressLayout == null)
    {
      progressLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.list_item_progress_bar, null);
    }

    // clear
    noticeContainer.removeAllViews();
    noticeContainer.addView(progressLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    parentLayout.setVisibility(View.GONE);
    noticeContainer.setVisibility(View.VISIBLE);
  }

  @Override
  public void onIndexChanged(int index)
  {
    // index is a scroll Y and minOffset the negative gallery height. With a 200 px gallery, scroll
    // 50 moves the bar to -50 and scroll 300 is clamped to -200. An overscroll of -30 pushes the
    // bar down to 30.
    int minOffset = (int) -activity.getResources().getDimension(R.dimen.height_gallery);

    if (index <= 0)
    {
      moveGallery(-index);
    }
    else
    {
      moveGallery(Math.max(-index, minOffset));
    }
  }

  @SuppressLint({ "NewApi" })
  private void moveGallery(int offset)
  {
    // API 11 and later set the search bar's y at once with a zero-length animation; older versions
    // shift it with top padding instead.
    if (Build.VERSION.SDK_INT >= 11)
    {
      Interpolator interpolator = AnimationUtils.loadInterpolator(activity, android.R.anim.accelerate_decelerate_interpolator);

      ObjectAnimator animator = ObjectAnimator.ofFloat(searchLayout, "y", new float[] { offset });
      animator.setInterpolator(interpolator);
      animator.setDuration(0);
      animator.start();
    }
    else
    {
      // below API 11
      searchLayout.setPadding(0, offset, 0, 0);
    }
  }
}
