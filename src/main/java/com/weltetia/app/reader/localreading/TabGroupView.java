/*
 * Turns its children into tabs. On the first layout each child gets this view as its click
 * listener and its index as its id. A click then selects that child, deselects the previous one
 * and forwards the click to the listener given through setOnClickListener.
 */
package com.weltetia.app.reader.localreading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 选项卡分组视图
 */
public class TabGroupView extends LinearLayout implements
		View.OnClickListener{
	private TabSelectListener tabListener;//选项卡选择监听器对象
	private OnClickListener clickListener;//点击监听器
	private boolean initialized = false;//是否已经被初始化
	private View selectedView;//标记为选中状态的控件
	
	public TabGroupView(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		if(!initialized){//若未被初始化
			for(int i=0;i<getChildCount();i++)
			{
				getChildAt(i).setOnClickListener(this);
				getChildAt(i).setId(i);
			}
			initialized = true;
		}
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		clickListener = l;
	}
	
	@Override
	public void onClick(View v) {
		v.setSelected(true);
		
		if(selectedView!=null){//上一页卡为选中状态
			// A click on the tab already selected returns without forwarding.
			if(selectedView.equals(v)){
				return;
			}
			selectedView.setSelected(false);
		}
		
		if(tabListener!=null){
			v.getId();
		}
		if(clickListener!=null){
			clickListener.onClick(v);
		}
		selectedView = v;
	}

}
