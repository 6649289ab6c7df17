/*
 * Shows a list in an inflated page layout and loads its rows in the background. loadItems goes
 * through interceptLoaded, which calls loadFromDb and startLoad unless the stateListener vetoes
 * the load. startLoad runs a LoadThread, which calls queryItems off the UI thread and posts an
 * ApplyResultRunnable that refills items, shows the empty or list view and notifies the adapter.
 * The ListItemRenderer listener creates and binds row views through ItemAdapter. A click goes to
 * the ItemClickCallback or starts targetClass with the row's object stored in IntentExtrasCache.
 * The loading flag turns away a second load while one runs.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetia.app.reader.activity.ItemViewFactory;
import com.weltetia.app.reader.activity.ListItemRenderer;
import com.weltetia.app.reader.adapter.ValueHolder;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.ui.ItemAdapter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 支持显示加载的列表。初始包含ListView，无数据时显示提示视图。
 * 
 * 暴露给外部类：可在该类内部处理加载还是缓存，通过回调函数实现数据绑定 showEmpty(boolean) 显示空视图,
 * showList() 显示列表 interface : 做数据过滤。
 * 
 * 
 */
@SuppressLint("NewApi")
public class ListPage extends BaseController implements
		OnItemClickListener, OnItemLongClickListener, ItemViewFactory, ListItemRenderer,
		ListInterceptor {

	/**
	 * When this is null, onItemLongClick returns false and the long click is not consumed.
	 */
	private OnItemLongClickListener itemLongClickListener;
	protected boolean loading = false;// 记录当前页面是否正处于加载数据的状态。
	/**
	 * Milliseconds that LoadThread sleeps before it calls queryItems; 0 queries at once.
	 */
	protected long loadDelay = 0L;
	/**
	 * Built by ShowEmptyRunnable on its first run and then reused, so the noError flag of the
	 * first showEmpty decides its title and refresh button.
	 */
	protected View emptyView = null;
	/**
	 * With -1, createNoticeView keeps the icon given in the layout.
	 */
	protected int noticeIconRes = -1;// 显示错误类型图片id

	/**
	 * When false, showEmpty returns at once and no notice view is shown.
	 */
	protected boolean errorEnabled = true;//显示错误界面
	
	protected AbsListView listView;// 最好给一个初始化的view
	public   Activity activity2;

	protected ViewGroup container2; // 视图容器，由外部传入

	/**
	 * Title of the notice view when noError is true; null or empty gives an empty title.
	 */
	protected String errorText;// 显示错误信息
	/**
	 * Added as a footer only when listView is a ListView; Show/HideProgressRunnable switch it
	 * between full height and 1 pixel.
	 */
	protected View progressView; // 显示在页面底部，加载下一批数据时的进度条
	/**
	 * ItemAdapter is built over this same list object, so any change here appears after
	 * notifyDataSetChanged; ApplyResultRunnable refills it in place.
	 */
	public ArrayList items; // 数据类表。
	private Class targetClass;// 点击列表每一个项目,将跳转的activity
	public ItemAdapter adapter;
	protected ViewGroup.LayoutParams layoutParams; // 页面视图添加到容器时的参数
	public ListItemRenderer listener;
	public ListInterceptor stateListener;//可在回调中拦截加载过程
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the page, so posted
	 * runnables run there.
	 */
	public Handler handler = new MessageHandler(this); // 用户接收页面等待加载数据项的更新。
	private ItemClickCallback itemClickCallback;
	LayoutInflater inflater;
	/**
	 * Set by the first onDataChanged; later calls only re-add the container and do not load again.
	 */
	public boolean shown;
	/**
	 * MessageHandler clears this when a what 0 result arrives.
	 */
	public boolean pending=false;
	public ListPage(Activity activity, ViewGroup contentView,ListItemRenderer updateListener,
			Class klass, ArrayList list) {
		super(activity);
		activity2 = activity;
		// createListView may be overridden; when the override leaves listView null, the list is
		// looked up by R.id.listView inside the inflated layout.
		this.container =createListView();
		if (this.listView == null) {
			this.listView = (AbsListView) this.container
					.findViewById(R.id.listView);
		}
		bindListeners();
		
		this.items = list; // 用其内容用来装载listView的显示。
		this.targetClass = klass;
		
		this.container2 = contentView;

		// Used when onDataChanged adds the page container to container2.
		this.layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		if (updateListener != null) {
			this.listener = updateListener;
		}
		setupAdapter();//必须在this.listener = updateListener之后，因为绑定监听在初始化Adpter时就完成。
		inflater = LayoutInflater.from(activity2);
		if (activity instanceof ListInterceptor) {
			stateListener = (ListInterceptor) activity;//为了可以拦截加载过程
		}
	}

	
	/**
	 * Passes a null class, so a click starts nothing unless an ItemClickCallback handles it.
	 */
	public ListPage(Activity activity, ViewGroup contentView) {
		this(activity, contentView, null);
	}

	public ListPage(Activity activity, ViewGroup contentView, Class klass) {
		this(activity, contentView, null, klass, new ArrayList());
	}

	public ListPage(Activity activity, ViewGroup contentView,ListItemRenderer updateListener,Class klass) {
		this(activity, contentView, updateListener, klass, new ArrayList());
	}

	public final ArrayList getItems() {
		return this.items;
	}

	public final ItemAdapter getAdapter() {
		return this.adapter;
	}

	public final AbsListView getListView() {
		return this.listView;
	}

	/**
	 * position indexes items directly, with no offset for header rows.
	 */
	public void remove(int position) {
		items.remove(position);
		adapter.notifyDataSetChanged();
	}

	// 清空所有item

	public final void clear() {
		items.clear();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Sets dividers (footer dividers on, header dividers off) when show is true, then reloads.
	 */
	public final void reload(boolean show) {
		setDividers(show, true, false);
		reload();
	}

	/**
	 * Loads the items again; paged lists override it to start over from their first page.
	 */
	public void reload() {
		loadItems();
	}

	/**
	 * Does nothing unless renderable is true and listView is a ListView; the divider is always
	 * list_horizontal_line_online.
	 */
	public final void setDividers(boolean renderable, boolean footer,
			boolean header) {
		if (renderable) {
			if (listView instanceof ListView) {
				((ListView) listView).setDivider(activity2.getResources()
						.getDrawable(R.drawable.list_horizontal_line_online));
				((ListView) listView).setFooterDividersEnabled(footer);
				((ListView) listView).setHeaderDividersEnabled(header);
			}
		}
	}

	/**
	 * The result becomes container. It must hold an AbsListView with id listView unless the
	 * override sets listView itself.
	 */
	protected LinearLayout createListView() {

		return (LinearLayout) LayoutInflater.from(activity2.getBaseContext())
				.inflate(R.layout.page_list, null, false);

	}

	/**
	 * Each call adds container to container2, and initView removes it again; only the first call
	 * starts loadItems.
	 */
	@Override
	public void onDataChanged(Object source) {
		container2.addView(container, layoutParams);
		if (!this.shown) {
			loadItems();
			shown = true;
		}

	}

	@Override
	public void initView() {
		container2.removeView(container);
	}

	public boolean canLoadMore() {
		return false;
	}

	@Override
	public void initListener() {

	}

	/**
	 * Runs from the constructor. The footer and the bindListView header are added before
	 * setAdapter, then the progress view gets MATCH_PARENT AbsListView params so the progress
	 * runnables find layout params to resize.
	 */
	protected void setupAdapter() {
		addFooter();

		adapter = new ItemAdapter(activity2.getApplicationContext(), items,
				this);

		if (listView instanceof ListView) {
			bindListView((ListView) listView);
		}

		listView.setAdapter(adapter);
		AbsListView.LayoutParams params=new AbsListView.LayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT));
		if(progressView!=null)
		  progressView.setLayoutParams(params);
	}

	/**
	 * Passes transaction 1 with the current items; interceptLoaded decides whether a load starts
	 * and whether the progress shows.
	 */
	public void loadItems() {
		interceptLoaded(1, items);
	}

	public final void setListener(ListItemRenderer l) {
		listener = l;
	}

	public final void setItemClickCallback(ItemClickCallback c) {
		this.itemClickCallback = c;
	}

	public final void bindListeners() {
		AbsListView listView = this.listView;
		if (listView != null) {
			listView.setOnItemClickListener(this);
			listView.setOnItemLongClickListener(this);
		}
	}

	/**
	 * Inflates a new view when none is recycled or when hasMore is false, and otherwise reuses the
	 * given one; in both cases bindItemView fills it with the item at position.
	 */
	@Override
	public final View getReusableView(int position, View view,
                                      ViewGroup parent, Context context, ArrayList items2) {
		items2.get(position);
		if ((view == null) || !hasMore()) {
			view = createItemView(position, view, parent, context, items2);
		}

		bindItemView(position, view, parent, items2.get(position));
		return view;
	}

	@Override
	public void bindItemView(int position, View view, ViewGroup parent,
                             Object item) {
		if (listener != null) {
			listener.bindItemView(position, view, parent, item);
		}
	}

	@Override
	public View createItemView(int position, View view, ViewGroup parent,
                               Context context, ArrayList items) {
		// Without a listener the recycled view, which may be null, is returned unchanged.
		return listener != null ? listener.createItemView(position, view, parent, context,
				items) : view;
	}

	@Override
	public final View createView(int position, Context context, ArrayList items) {
		return null;
	}

	/**
	 * With no listener this reports true, so getReusableView reuses recycled views.
	 */
	@Override
	public final boolean hasMore() {
		boolean result = listener != null ? listener.hasMore() : true;
		return result;
	}

	/**
	 * Always returns true. A stateListener returning true cancels the load. Otherwise 0 items
	 * gives loadFromDb(true), which shows the footer progress, and a non-empty list gives
	 * loadFromDb(false), which does not.
	 */
	@Override
	public boolean interceptLoaded(int transaction, ArrayList items) {
		boolean load = true;
		if(stateListener != null) {
			load = !stateListener.interceptLoaded(transaction, items);
		}
		
		if(load) {
			if(items.size() == 0) {
				loadFromDb(true);
			} else {
				loadFromDb(false);
			}
		}
		
		return true;
	}
	/**
	 * A callback returning true consumes the click. Otherwise, with targetClass set, the item held
	 * by the clicked view's ValueHolder tag is stored in IntentExtrasCache and its key is sent as
	 * extra "key". Nothing starts when items is empty or the view has no tag, nor from a MyActivity
	 * that has no parent.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
                            long id) {

		ItemClickCallback callback = this.itemClickCallback;
		if ((callback != null) && callback.onItemClicked(parent, view, position, id)) {
			if(view.getTag() == null) {
			}
		} else if (this.targetClass != null) {
			Intent intent = new Intent(activity2, targetClass);
			String key = IntentExtrasCache.generateKey();
			// The object comes from the clicked view's ValueHolder tag, not from
			// items.get(position), so header rows do not shift which item is opened.
			if ((items.size() != 0) && (items != null)
					&& ((ValueHolder) view.getTag()) != null) {
				Object newbook2 = ((ValueHolder) view.getTag()).value;
				newbook2.toString();
				IntentExtrasCache.putObject(key, newbook2);

				intent.putExtra("key", key);
                if (activity2 instanceof MyActivity) {
                    if ((MyActivity) activity2.getParent() != null) {
                        ((MyActivity) activity2).startActivity(intent);
                    }
                } else {
                    activity2.startActivity(intent);
                }
			}
		}
	}

	/**
	 * Forwards to the renderer; setupAdapter calls it before the adapter is attached.
	 */
	@Override
	public void bindListView(ListView listView) {
		if (this.listener != null) {
			this.listener.bindListView(listView);
		}
	}

	@Override
	public final void bindItem(int position, View view, ViewGroup parent,
                               Object item) {
	}

	/**
	 * Nulls the views, lists, listeners and activity held by the page; handler is kept.
	 */
	@Override
	public void initData() {
		container = null;
		activity2 = null;
		listView = null;
		container2 = null;
		items = null;
		adapter = null;
		layoutParams = null;
		listener = null;
		stateListener = null;
		itemClickCallback = null;
		targetClass = null;
		inflater = null;
	}

	public final void setItemLongClickListener(OnItemLongClickListener listener) {
		itemLongClickListener = listener;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view,
                                   int position, long id) {
		if (itemLongClickListener != null) {
			return itemLongClickListener.onItemLongClick(parent, view,
					position, id);
		}
		return false;
	}

	/**
	 * The progress view is inflated once and reused. As a ListView footer it is not selectable and
	 * is hidden at once through a posted HideProgressRunnable.
	 */
	public void addFooter() {
		LayoutInflater inflater = LayoutInflater.from(activity2);
		if (progressView == null)
			progressView = (View) inflater.inflate(
					R.layout.list_item_progress_bar, null,
					false);
		if (listView instanceof ListView) {
			((ListView) listView).addFooterView(progressView, progressView, false);
			setFooterVisible(false);
		}
	}

	/**
	 * Posts to handler instead of touching the view, so LoadThread can call it from its own
	 * thread; it does nothing when no footer was inflated.
	 */
	public void setFooterVisible(Boolean value) {
		if (progressView != null) {
			if (value) {
				handler.post(new ShowProgressRunnable(this));
			} else {
				handler.post(new HideProgressRunnable(this));
			}
		}
	}
    	
	/**
	 * Puts isReadDB true in the args that reach queryItems; show decides whether the footer
	 * progress appears.
	 */
	public void loadFromDb(boolean show) {

		Bundle b=new Bundle();
		b.putBoolean("isReadDB", true);
		this.startLoad(show, b);
	}
    
    /**
     * 在后台线程中加载数据，正在加载时忽略新的请求。
     * */
	public void startLoad(boolean footer, Bundle args) {

		// A request made while loading is dropped, not queued; LoadThread clears the flag after it
		// posts its result.
		if (loading) {
			return;
		}
		loading = true;
		LoadThread loader = new LoadThread(this, footer, args);
		loader.start();
	}

    	public void onLoadFinished() {
    	}

    	/**
         * 在加载线程中调用，返回要显示的数据。
         * */
    	protected ArrayList queryItems(Bundle args) {
    		return items;
    	}

    	/**
    	 * Appends the rows in order to the live items list and refreshes the adapter when one
    	 * exists; a null list adds nothing.
    	 */
    	protected void appendItems(ArrayList arraylist) {
    		if (arraylist != null) {
    			for (Iterator iterator = arraylist.iterator(); iterator.hasNext();) {
    				Object obj = iterator.next();
    				items.add(obj);
    			}
    		}
    		
    		new StringBuilder("arraylist.size()===").append(arraylist != null ? arraylist.size() : 0);
    		
    		new StringBuilder("list.size()===").append(items.size());
    		if (adapter != null) {
    			adapter.notifyDataSetChanged();
    		}
    	}
    	/**
    	 * The cast requires activity2 to be a MyActivity. noError decides what createNoticeView
    	 * shows on the first call.
    	 */
    	public void showEmpty(boolean noError) {
    		if(!errorEnabled) {
    			return;
    		}
    		
    		((MyActivity)activity2).runOnUi(new ShowEmptyRunnable(this, noError));
    	}

    	/**
    	 * Switches back to the list through ShowListRunnable on the UI thread; activity2 must be a
    	 * MyActivity.
    	 */
    	public void showList() {
    		((MyActivity) activity2).runOnUi(new ShowListRunnable(this));
    	}

    	/**
    	 * With noError true, the title is errorText and the refresh button is hidden. With false,
    	 * the title is the network_error string and the button retries through loadFromDb(true).
    	 */
    	protected View createNoticeView(boolean noError) {
    		
    		View view;
    		LayoutInflater localLayoutInflater = LayoutInflater.from(activity2);
    		view = localLayoutInflater.inflate(R.layout.item_notice, null);
    		
    		if(noError) {
    			((TextView) view.findViewById(R.id.error_title)).setText(errorText != null && errorText.length() > 0? errorText : "");
    			((Button)view.findViewById(R.id.button_refresh)).setVisibility(View.GONE);
    		} else {
    			((TextView)view.findViewById(R.id.error_title)).setText(activity2.getString(R.string.network_error));
    			((Button)view.findViewById(R.id.button_refresh)).setOnClickListener(new RetryClickListener(this));
    		}
    		
    			
    			ImageView errorIcon = (ImageView) view.findViewById(R.id.icon_notice);
    			if(noticeIconRes != -1) {
    				errorIcon.setImageResource(noticeIconRes);
    			}
    		return view;
    	}
}
