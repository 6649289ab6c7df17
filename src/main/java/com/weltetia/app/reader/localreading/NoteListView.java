/*
 * Lists the notes of the book now open (ReaderConfig.bookId) as a page of the reading screen.
 * createItemView inflates each row and bindItemView fills it with creation time, text and an
 * optional remark. A tap jumps the reader to the note, and a long press opens a menu dialog
 * handled by NoteItemClickListener. A NoteObserver is registered with NoteEntry in the constructor
 * and unregistered in initData, and the first onDataChanged call makes the first load.
 */
package com.weltetia.app.reader.localreading;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.util.ui.adapter.ListPage;
import com.weltetia.app.reader.util.ui.view.ContextMenuDialog;
import com.analytics.tracker.EventTracker;

import java.util.ArrayList;

/** 笔记列表视图 */
public final class NoteListView extends ListPage implements
		AdapterView.OnItemClickListener{
	ContentObserver observer;//内容观察者
	ContextMenuDialog menuDialog = new ContextMenuDialog(activity);//长按菜单对话框
	private View.OnClickListener itemClickListener = new NoteItemClickListener(this);//笔记条目点击监听器

	/**
	 * Stays true until the first onDataChanged, which uses it to track the visit and load items
	 * once.
	 */
	boolean firstShow = true;

	/** 实例化当前对象 */
	public NoteListView(Activity activity, ViewGroup parent){
		super(activity, parent);
		
		// Both menu items share one listener, which tells them apart by view id.
		menuDialog.setFirstItem("删除", itemClickListener);
		menuDialog.setSecondItem("跳转至", itemClickListener);
		
		// Paired with the unregister call in initData.
		observer = new NoteObserver(this, new Handler());
		NoteEntry.register(observer);
	}
	
	@Override
	protected final LinearLayout createListView() {
		LinearLayout catalogContainer = (LinearLayout) LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.page_list, null, false);
		
		listView = (ListView) catalogContainer.findViewById(R.id.listView);
		Drawable d = activity.getResources().getDrawable(R.drawable.line_horizontal_local_category);
		((ListView) listView).setDivider(d);
		
		return catalogContainer;
	}

	@Override
	protected final View createNoticeView(boolean isLoading) {
		LayoutInflater li = LayoutInflater.from(activity);

        return li.inflate(R.layout.item_notice_book_note, null);
	}

	@Override
	public final void loadItems(){
		interceptLoaded(1, items);
	}
	
	@Override
	public final void onDataChanged(Object o){
		// Every call re-adds the page view to its container. Event tracking and the first load happen
		// only on the first show.
		container2.addView(container, layoutParams);
		
		if(firstShow){
			EventTracker.onEvent(activity, "访问笔记");
			loadItems();
			firstShow = false;
		}
	}
	
	@Override
	protected final ArrayList queryItems(Bundle searchArgs){
		return NoteEntry.queryByBook(ReaderConfig.bookId);
	}

	@Override
	public final View createItemView(int position, View convertView,ViewGroup root, Context context, ArrayList records) {
		NoteViewHolder holder = null;
		// Each call inflates a new row. The holder keeps its four child views so bindItemView
		// reads them from the tag.
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_bookread_booknote, null, false);
		holder = new NoteViewHolder(this, (byte) 0);
	    holder.timeText = (TextView) view.findViewById(R.id.mTimeTextView);
		holder.contentText = (TextView) view.findViewById(R.id.mContentTextView);
		holder.commentLayout = (LinearLayout) view.findViewById(R.id.mCommentLayout);
		holder.commentText = (TextView) view.findViewById(R.id.mCommentContent);
		
		view.setTag(holder);
		return view;
	}

	@Override
	public final void bindItemView(int position, View reuseView,ViewGroup parent, Object record) {
		NoteViewHolder holder = (NoteViewHolder) reuseView.getTag();
		
		NoteEntry entry = (NoteEntry) record;

		Time time = new Time();
		// Time.month is zero-based, hence the +1. Only hour and minute are zero-padded, so month
		// index 0, day 3, hour 9, minute 5 shows as year-1-3 09:05.
		time.set(entry.getCreateTime());
		int year = time.year;
		int month = time.month+1;
		int day = time.monthDay;
		String hour = time.hour<10?"0"+time.hour:""+time.hour;
		String minute = time.minute<10?"0"+time.minute:""+time.minute;
		holder.timeText.setText(year+"-"+month+"-"+day+" "+hour+":"+minute);
		
		holder.contentText.setText(entry.getContent().replace("\r", ""));
		
		// Both branches set visibility, because a reused row may still show an earlier remark.
		if(entry.hasRemark()){
			holder.commentLayout.setVisibility(View.VISIBLE);
			holder.commentText.setText(entry.getRemark());
		}
		else{
			holder.commentLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView parent, View view,int position, long id) {
		// The note is kept on the dialog for NoteItemClickListener. Returning true consumes the
		// long press.
		NoteEntry entry = (NoteEntry) parent.getAdapter().getItem(position);
		menuDialog.setTag(entry);
		menuDialog.show();
		return true;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view,int position, long id) {
		NoteEntry entry = (NoteEntry) parent.getAdapter().getItem(position);
		jumpToNote(entry);
	}
	
	/** 跳转至指定笔记条目内容
	 * @param noteEntry 要定位至的笔记条目 */
	void jumpToNote(NoteEntry noteEntry){
		// Only chapter, offset and length are passed. Outside a BookReadActivity nothing happens.
		BookItem temp = new BookItem();
		temp.setChapter(noteEntry.getChapter());
		temp.setOffset(noteEntry.getOffset());
		temp.setLength(noteEntry.getLength());

		if(activity instanceof BookReadActivity){
            BookReadActivity readActivity = (BookReadActivity) activity;
            readActivity.jumpToNote(temp);
		}
	}

	@Override
	public final void initData() {
		NoteEntry.unregister(observer);
	}
}
