/*
 * Holds the four views of one note row, built in NoteListView.createItemView and read back from
 * the row's tag in bindItemView. The byte argument is ignored.
 */
package com.weltetia.app.reader.localreading;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.app.reader.adapter.ValueHolder;

/** 笔记条目适配器视图容器 */
final class NoteViewHolder extends ValueHolder{
	TextView timeText;//时间文本
	TextView contentText;//内容文本
	LinearLayout commentLayout;//评论包裹容器
	TextView commentText;//评论文本
	final NoteListView owner;
	
	private NoteViewHolder(NoteListView owner){
		super();
		
		this.owner = owner;
	}
	
	NoteViewHolder(NoteListView owner, byte flag){
		this(owner);
	}
}
