/*
 * Adapts a string array to a spinner-like control whose visible row always shows the selected
 * item; tapping the row opens an OptionDialog listing all items, and DropdownClickListener writes
 * the choice back into selected and into the row text.
 */
package com.weltetia.app.reader.util.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.util.ui.view.OptionDialog;

/**
 * dropdown 下拉框列表
 * 
 * 在这个控件的item上点击后, 不会展开列表, 而是弹出一个对话框来选择
 *
 */
public final class DropdownAdapter extends ArrayAdapter implements View.OnClickListener {

	/**
	 * item 项的数据
	 * 这里是String类型
	 */
	String[] items;
	/**
	 * 被选中的项在列表中的索引
	 */
	int selected;
	/**
	 * activity 引用
	 */
	private Context context;
	/**
	 * item view 布局器
	 */
	private LayoutInflater inflater;
	/**
	 * 列表的标题
	 */
	private String title;
	
	public DropdownAdapter(Context context, Object[] objects) {
		super(context, R.layout.jd_simple_spinner_dropdown_item, objects);
		
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The array passed in must really be a String[], or this cast throws ClassCastException.
		items = (String[]) objects;
	}
	
	@Override
	public final View getView(int position, View contentView, ViewGroup viewGroup) {

		if (contentView == null) {
			contentView = inflater.inflate(R.layout.jd_simple_spinner_dropdown_item1, null);
			// The row's TextView is cached in the tag so reuse skips the lookup;
			// DropdownClickListener reads the same tag.
			contentView.setTag(contentView.findViewById(R.id.textView));
		}
		TextView textView = (TextView) contentView.getTag();
		// position is ignored; each row shows items[selected].
		textView.setText(items[selected]);
		contentView.setOnClickListener(this);
		return contentView;
	}	

	/**
	 * 设置标题
	 * @param aTitle
	 */
	public final void setTitle(String aTitle) {
		
		this.title = aTitle;
	}

	/**
	 * 设置被选中的项
	 * @param aSelected
	 */
	public final void setSelected(int aSelected) {
		
		this.selected = aSelected;
	}
	
	/**
	 * 返回被选中的项的索引
	 * @return
	 */
	public final int getSelected() {
		
		return selected;
	}

	/**
	 * item view 点击事件, 如果点击了控件, 会弹出一个对话框
	 */
	@Override
	public final void onClick(View view) {
		
		OptionDialog optionDialog = new OptionDialog(context);
		optionDialog.setTitleText(title);
		// The dialog marks the current selection and reports the tapped index to a listener bound
		// to this row.
		optionDialog.setItems(items, selected, new DropdownClickListener(this, view));
		optionDialog.show();
	}
}
