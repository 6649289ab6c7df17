/*
 * Shows the current book's bookmarks as a list with check boxes, a long-press menu and a
 * delete/cancel command bar. queryItems reads the rows from ReadingRecordDao, newest first, and
 * createItemView and bindItemView build and fill each row. Check box changes go through
 * BookmarkCheckListener into checkedItems. refreshSelectionState counts those entries to show the
 * bar and the delete count, and CommandBarClickListener then deletes or clears them. Tapping a row
 * makes the hosting PDF or book reader jump to the bookmark, and an observer registered in
 * setupAdapter and removed in initData keeps the list in step with the database.
 */
package com.weltetia.app.reader.plugin.pdf.outline;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.analytics.tracker.EventTracker;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.data.db.ReadingRecordDao;
import com.weltetia.app.reader.localreading.BookItem;
import com.weltetia.app.reader.localreading.BookReadActivity;
import com.weltetia.app.reader.localreading.LocalReadingColors;
import com.weltetia.app.reader.plugin.pdf.LePDFActivity;
import com.weltetia.app.reader.util.ui.adapter.ListPage;
import com.weltetia.app.reader.util.ui.view.ContextMenuDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * <p/>
 * 书签列表
 * <p/>
 */
public final class BookmarkPage extends ListPage implements
		AdapterView.OnItemClickListener {
	

	/**
	 * The bar with the delete and cancel buttons, found in the hosting activity's layout rather
	 * than in this page's list view.
	 */
	private LinearLayout commandBar = null;
	private AlphaAnimation showAnimation = null;
	private AlphaAnimation hideAnimation = null;
	/**
	 * Last state given to the bar, so setCommandBarVisible animates only on a real change.
	 */
	boolean commandBarVisible;

	Button deleteButton;
	Button cancelButton;

	ContentObserver contentObserver;

	/**
	 * Lets loadItems run its load only on the first call; it is then cleared.
	 */
	boolean needsLoad = true;

	/**
	 * Values for the constructor's mode. Page mode shows position+1 over total, and percent mode
	 * shows position as a percentage of total.
	 */
	public static int MODE_PAGE = 0;
	public static int MODE_PERCENT = 1;
	private int displayMode;

	/**
	 * 根据checkbox的状态，刷新删除按钮上的书签数量，并在有条目选中时显示命令条。
	 */
	final void refreshSelectionState() {

		// Only entries marked true are counted; unchecked boxes stay in the table with false.
		int count = 0;
		for (Boolean v : (Collection<Boolean>) checkedItems.values()) {
			if (v) {
				count++; // 计算选中条数
			}
		}

		if (count > 0) {
			final boolean visible = true; // 显示命令条
			setCommandBarVisible(visible); // 根据标记开关命令条的显示

			if (deleteButton != null) {
				// For example, three checked bookmarks give the label 删除(3).
				deleteButton.setText("删除(" + count + ")"); // 刷新按钮条目数量
			}
		} else {
			final boolean visible = false; // 隐藏命令条
			setCommandBarVisible(visible); // 根据标记开关命令条的显示
		}
	}

	/**
	 * 删除所有选中的书签，并刷新列表和命令条。
	 */
	final void deleteCheckedItems() {
		// Each checked key is looked for among the list items, and only the matching object is
		// removed from the database and the list; keys marked false stay in the table.
		final Enumeration keys = checkedItems.keys();
		final ArrayList collection = items;

		while (keys.hasMoreElements()) {
			final BookItem c = (BookItem) keys.nextElement(); // 选中条目中的一项

			final Boolean checked = (Boolean) checkedItems.get(c); // 获取选中状态
			if (checked != null && checked) { // 如果已选中

				for (Iterator i = collection.iterator(); i.hasNext();) {
					BookItem cc = (BookItem) i.next(); // 书签条对象
					// Compares references, so a match needs the same object that was stored as the
					// check box tag.
					if (cc == c) { // 找到对应的列表条目
						ReadingRecordDao.delete(cc);
						i.remove(); // 删除当前对象
						break;
					}
				}

				checkedItems.remove(c); // 清除标记
				// Each removal redraws the list and recounts, so the bar hides itself once no
				// checked entry is left.
				adapter.notifyDataSetChanged();
				refreshSelectionState();
			}
		}
	}

	/**
	 * 显示或隐藏删除按钮的命令工具条。
	 * 
	 * @param visible
	 *            如为真则显示命令工具条，否则隐藏之。
	 */
	final void setCommandBarVisible(final boolean visible) {
		if (visible != commandBarVisible) {
			if (visible) { // 需要显示

				// The view is made visible before the fade-in starts; when hiding, it is set gone
				// right after the fade-out starts.
				if (showAnimation != null) {
					commandBar.setVisibility(View.VISIBLE);// 设置为可见
					commandBar.startAnimation(showAnimation);// 启动动画效果
				}

				commandBarVisible = true; // 转为可见状态
			} else if (!visible) { // 需要隐藏

				if (hideAnimation != null) {
					commandBar.startAnimation(hideAnimation);
					commandBar.setVisibility(View.GONE);// 设置为隐藏
				}

				commandBarVisible = false; // 转为隐藏状态
			}
		}

	}

	/**
	 * 储存书签选择状态
	 */
	final Hashtable checkedItems = new Hashtable();

	/**
	 * 创建书签列表<br/>
	 * 
	 * @param activity
	 *            应用
	 */
	public BookmarkPage(Activity activity, ViewGroup container, int mode) {
		super(activity, container);
		
		// Both fades use the platform's medium animation duration.
		showAnimation = new AlphaAnimation(0, 1);
		if (showAnimation != null) {
			showAnimation.setDuration(activity2.getResources().getInteger(
					android.R.integer.config_mediumAnimTime));
		}

		hideAnimation = new AlphaAnimation(1, 0);
		if (hideAnimation != null) {
			hideAnimation.setDuration(activity2.getResources().getInteger(
					android.R.integer.config_mediumAnimTime));
		}

		if (commandBar == null) {
			commandBar = (LinearLayout) activity2.findViewById(R.id.cmd_bar_2);
		}
		if (commandBar != null) {
			final CommandBarClickListener l = new CommandBarClickListener(this);
			deleteButton = (Button) commandBar.findViewById(R.id.btn_delete);
			deleteButton.setOnClickListener(l);
			cancelButton = (Button) commandBar.findViewById(R.id.btn_cancel);
			cancelButton.setOnClickListener(l);
		}
		// The bar starts hidden, matching commandBarVisible = false, so the first check shows it
		// with the fade-in.
		commandBar.setVisibility(View.GONE);
		commandBarVisible = false;
		
		// Both menu entries share one BookmarkActionListener, which tells them apart by view id.
		actionDialog = new ContextMenuDialog(activity2);
		actionDialog.setFirstItem("删除", dialogClickListener);
		actionDialog.setSecondItem("重命名", dialogClickListener);

		this.noticeIconRes = R.drawable.icon_warning_bookmark;
		this.loadDelay = 500;
		
		displayMode = mode;
	}

	/**
	 * 长按动作列表
	 */
	ContextMenuDialog actionDialog;
	/**
	 * Field initializers run before the constructor body, so this listener is already set when the
	 * menu items are added there.
	 */
	private View.OnClickListener dialogClickListener = new BookmarkActionListener(
			this);

	@Override
	protected final LinearLayout createListView() {
		return (LinearLayout) LayoutInflater.from(activity2.getBaseContext())
				.inflate(R.layout.page_list, null, false);

	}

	@Override
	public final void onItemClick(AdapterView parent, View view,
			final int index, long id) {
		final String tag = "OutlineActivity";
		Log.i(tag, "onItemClick()");
		
		EventTracker.onEvent(activity2, "点击书签跳转");
		
		// The index points straight into the loaded items. The PDF activity gets the stored
		// position cast to an int page, and the book reader gets the whole item.
		final BookItem c = (BookItem) items.get(index);
        
		if(activity2 instanceof LePDFActivity){
			int position = (int)c.getPosition();
			((LePDFActivity)activity2).goToPageWithDelay(position);
		}else if(activity2 instanceof BookReadActivity)
		{
			 BookReadActivity bookread=(BookReadActivity)activity2;
			 bookread.jumpToBookmark(c);
		}
		
	}

	

	@Override
	public final View createItemView(final int position, final View convertView,
			final ViewGroup parent, Context context, ArrayList bookItems) {
		// 获取Item布局
		LayoutInflater factory = LayoutInflater.from(context);
		// Each call inflates a new row and a new holder, ignoring convertView.
		final View view = factory.inflate(R.layout.item_reader_bookmark_i2t, null);

		// 装入Holder
		final BookmarkViewHolder h = new BookmarkViewHolder(this);
		h.titleView = (TextView) view.findViewById(R.id.imageView);
		h.progressView = (TextView) view.findViewById(R.id.textView1);
		h.dateView = (TextView) view.findViewById(R.id.textView3);
		h.checkBox = (CheckBox) view.findViewById(R.id.bookmark_checkbox);
		view.setTag(h);

		return view;
	}

	@Override
	public final void bindItemView(final int position, View view,
			ViewGroup parent, Object obj) {
		final BookmarkViewHolder h = (BookmarkViewHolder) view.getTag();
		final BookItem c = (BookItem) obj;

		String title = c.getTitle();
		// One trailing U+FFFD replacement character, if present, is cut from the shown title; the
		// bookmark's stored title is not changed.
		if (title.length() > 0
				&& title.charAt(title.length() - 1) == '\ufffd') {
			title = title.substring(0, title.length() - 1);
		}

		h.titleView.setText(title);

		StringBuilder ite = new StringBuilder ();
		if(displayMode==MODE_PAGE)
		{
			// Positions are zero-based, so position 4 of 120 shows as 5/120.
			ite.append(((int)c.getPosition()+1)).append("/").append(c.getTotal());
		}else if(displayMode==MODE_PERCENT)
		{
			// Rounded to two decimals: position 37 of 150 gives 24.666…, times 100 is 2466.67,
			// rounded to 2467, divided by 100 gives 24.67%.
			float f = c.getPosition()*100/(float)c.getTotal();
			double b = Math.round(f*100.0)/(double)(100);
		
			ite.append(b+"%"); 	
		}
		
		h.progressView.setText(ite.toString());
		
		TimeZone zone = TimeZone.getTimeZone("GMT+8");
		// The timestamp is held in seconds and turned into milliseconds. Time's month is
		// zero-based, so 1 is added, and only the minute is zero-padded.
		Time time=new Time();
        time.set(c.getTimestamp()*1000L);
        int mYear=time.year;
        int mMonth=time.month+1;
        int mDay=time.monthDay;
        int mHour=time.hour;
        String mMinute=(time.minute<10)?"0"+time.minute:time.minute+""; 
		h.dateView.setText(mYear+"-"+mMonth+"-"+mDay+" "+mHour+":"+mMinute);

		// 设置选中标记，新建的则默认为非选
		h.checkBox.setTag(c);
		Boolean checked = (Boolean) checkedItems.get(c);
		if (checked != null) {
			setCheckBoxChecked(h.checkBox, checked.booleanValue());
		} else {
			setCheckBoxChecked(h.checkBox, false);
		}
	}

	/**
	 * 监听选中的关联对象
	 */
	private final CompoundButton.OnCheckedChangeListener checkChangeListener = new BookmarkCheckListener(
			this);

	private void setCheckBoxChecked(final CheckBox checkbox,
			final boolean checked) {

		// The listener is attached before setChecked, so a binding that changes the box state also
		// fires BookmarkCheckListener, which writes the same value back and recounts.
		checkbox.setOnCheckedChangeListener(checkChangeListener);

		if (checkbox != null) {
			checkbox.setChecked(checked);
		}
	}

	@Override
	protected final void setupAdapter() {
		super.setupAdapter();

		final Resources res = activity2.getResources();
		final Drawable divider = res
				.getDrawable(R.drawable.line_horizontal_local_category);
		((ListView) listView).setDivider(divider);

		// 注册长按
		activity2.registerForContextMenu(listView);
		// A long press opens actionDialog through onItemLongClick.
		listView.setOnItemLongClickListener(this);

		// Every adapter setup registers an observer here; initData removes it.
		contentObserver = new BookmarkObserver(this, new Handler());
		ReadingRecordDao.registerObserver(contentObserver);
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {
		final BookItem c = (BookItem) items.get(position);
		// The chosen bookmark travels to BookmarkActionListener as the menu's tag. Returning true
		// consumes the press, so no item click follows.
		actionDialog.setTag(c);
		actionDialog.show(); // 弹出上下文菜单
		return true;
	}

	@Override
	public final void loadItems() {
		if (needsLoad) {
			interceptLoaded(1, items);
			needsLoad = false;
		}
	}

	/** The observer's and the slide listener's reload: read again from the database, as after a delete. */
	@Override
	public final void reload() {
		loadFromDb(false);
	}

	@Override
	public final void onDataChanged(Object obj) {
		// Adds the page's view back into its container before loading.
		container2.addView(container, layoutParams);
		loadItems();
	}

	@Override
	protected final View createNoticeView(boolean hilightNotice) {
		return LayoutInflater.from(activity2).inflate(
				R.layout.item_notice_book_mark, null);
	}

	 @Override
	    protected final ArrayList queryItems(final Bundle params) {
	        EventTracker.onEvent(activity2, "访问书签");
	        final ArrayList bookmarks = new ArrayList();
	        // Selects rows of the current book with data_type 1 and operating_state other than 3,
	        // newest device_time first. The book id is joined straight into the SQL text.
	        String sql = "book_id=" + LocalReadingColors.bookId  + " AND data_type=1 AND operating_state <>3";
	    	sql = sql + " ORDER BY device_time DESC";
	    	ReadingRecordDao.query(bookmarks, sql);
	        return bookmarks;
	    }

	@Override
	public final void initData() {
		// Removes the observer added in setupAdapter.
		ReadingRecordDao.unregisterObserver(contentObserver);
	}

}
