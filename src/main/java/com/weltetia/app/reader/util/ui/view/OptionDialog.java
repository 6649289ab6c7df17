/*
 * Builds a dialog from one fixed layout with an optional title, message, up to three text buttons,
 * a single-choice list and extra views. Each part is made visible by the setter that fills it. The
 * window is 95% of the display width, and added content is 70%. Button clicks go through onClick
 * to per-button OnDialogClickListener callbacks with index 0, 1 or 2. List taps go to the item
 * listener with the row position, and a back-key release goes to the cancel listener. The context
 * must be an Activity.
 */
package com.weltetia.app.reader.util.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

public final class OptionDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	private View buttonLayout, titleLayout, dialogView, messageLayout; 
	private LinearLayout contentLayout;
	public TextView positiveButton, midButton, negativeButton;
	public TextView titleView, messageView;
	public TestViewProgressBar downloadBar;//下载进度条
	private Display display;
	private Context context;
	
	/**
	 * Set by the button and list setters; while one is null, the matching click does nothing.
	 */
	private OnDialogClickListener positiveListener, midListener, negativeListener, itemListener; 
	private OnDialogCancelListener cancelListener;
	
	/**
	 * The positive button dismisses the dialog only while dismissOnClick is true.
	 */
	private boolean cancelable = true, dismissOnClick = true;
	
	public OptionDialog(Context context){
		super(context, R.style.context_menu_dialog);
		setContentView(R.layout.item_option_dialog);

		this.context = context;
		this.setCanceledOnTouchOutside(false);
		// Needs an Activity context; any other Context fails this cast with a ClassCastException.
		WindowManager windowManager = ((Activity) context).getWindowManager();
		display = windowManager.getDefaultDisplay();
		//设置dialog的width为屏幕的0.95
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// A 1080-pixel-wide display gives a 1026-pixel window once the product is truncated to
		// int.
		layoutParams.width = (int) (display.getWidth() * 0.95);
		getWindow().setAttributes(layoutParams);
		getWindow().setGravity(Gravity.CENTER);
		titleLayout = (View)findViewById(R.id.layout_title);
		titleView = (TextView) findViewById(R.id.dialog_title);
		buttonLayout = findViewById(R.id.option_Bt);
		downloadBar = (TestViewProgressBar) findViewById(R.id.app_downloadbar);
		messageView = (TextView) findViewById(R.id.dialog_message);
		contentLayout = (LinearLayout) findViewById(R.id.addView);
		dialogView = (View)findViewById(R.id.context_dialog);
		messageLayout=(View)findViewById(R.id.messageLayout);
		positiveButton = (TextView) findViewById(R.id.dialog_PosBt);
		midButton = (TextView) findViewById(R.id.dialog_MidBt);
		negativeButton = (TextView) findViewById(R.id.dialog_NegBt);
	}
	
	public final void setTitleRes(int titleRes){
		setTitleText(context.getString(titleRes));
	}
	
	public final void setTitleText(String title){
		titleLayout.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}
	
	public final void setPositiveButtonRes(int res, OnDialogClickListener listener) {
		
		String positiveText = context.getResources().getString(res);
		setPositiveButtonText(positiveText, listener);
	}
	
	public final void setNegativeButtonRes(int res, OnDialogClickListener listener) {
		
		String negativeText = context.getResources().getString(res);
		setNegativeButtonText(negativeText, listener);
	}
	
	public final void setPositiveButtonText(String text, OnDialogClickListener listener) {
		// Shows the button row and this button and registers the dialog as its click handler so
		// taps reach onClick below; calling again replaces the text and the listener.
		buttonLayout.setVisibility(View.VISIBLE);
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setText(text);
		positiveButton.setOnClickListener(this);
		
		positiveListener = listener;
	}
	
	/***
	 * 设置中间按钮
	 * @param text
	 * @param listener
	 */
	public final void setMidButtonText(String text, OnDialogClickListener listener) {
		buttonLayout.setVisibility(View.VISIBLE);
		midButton.setVisibility(View.VISIBLE);
		midButton.setText(text);
		midButton.setOnClickListener(this);
		
		midListener = listener;
	}
	
	public final void setNegativeButtonText(String text, OnDialogClickListener listener) {
		
		buttonLayout.setVisibility(View.VISIBLE);
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setText(text);
		negativeButton.setOnClickListener(this);
		
		negativeListener = listener;
	}
	
	public final void setCancelListener(OnDialogCancelListener listener) {
		
		cancelListener = listener;
	}
	
	@Override
	public final void setCancelable(boolean flag) {
		
		cancelable = flag;
	}
	
	public final void setMessageText(String message){
		
		messageView.setVisibility(View.VISIBLE);
		messageLayout.setVisibility(View.VISIBLE);
		messageView.setText(message);
	}
	
	public final void setMessageSpanned(SpannableString message){
		
		messageView.setVisibility(View.VISIBLE);
		messageLayout.setVisibility(View.VISIBLE);
		messageView.setText(message);
	}
	
	public final void setBackgroundDrawable(Drawable drawable) {
		
		dialogView.setBackgroundDrawable(drawable);
	}
	
	public final void setBackgroundRes(int res){
		
		Drawable drawable = context.getResources().getDrawable(res);
		setBackgroundDrawable(drawable);
	}
	
	public final void setItems(String[] items, int selectedItem, OnDialogClickListener listener) {
		
		buttonLayout.setVisibility(View.VISIBLE);
		// A new list is built and appended on each call, so calling setItems twice adds two lists;
		// row taps come back through onItemClick.
		ListView listView = new ListView(context);
		
		SingleChoiceAdapter adapter = new SingleChoiceAdapter(context, items, selectedItem);
		// A cache color hint of 0 (transparent) keeps the dialog background visible behind the
		// list while it scrolls.
		listView.setCacheColorHint(0);
		listView.setDivider(context.getResources().getDrawable(R.drawable.line_horizontal_menu));
		listView.setAdapter(adapter);
		listView.setFooterDividersEnabled(true);
		listView.setOnItemClickListener(this);
		
		itemListener = listener;
		addContent(listView);
	}
	
	public final void addContent(View view) {
		
		// Default content width is 70% of the display with wrapped height; a 1080-pixel display
		// gives 756.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (display.getWidth() * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT);
		
		addContent(view, layoutParams);
	}
	
	public final void addContent(View view, LinearLayout.LayoutParams layoutParams){
		
		contentLayout.addView(view, layoutParams);
	}
	
	public final void addLayout(int layoutId) {
		
		// Inflated without a parent, so the layout root's own layout params are dropped and the
		// 70% params of addContent apply.
		View view = LayoutInflater.from(context).inflate(layoutId, null, false);
		addContent(view);
	}
	
	public final void setButtonStyle(int background, int button, int color) {
		
		// button picks 0 positive, 1 middle, 2 negative, and other values change nothing; color is
		// a color resource id resolved here.
		switch (button) {
		case 0:
			positiveButton.setBackgroundResource(background);
			positiveButton.setTextColor(context.getResources().getColor(color));
		  break;
		case 1:
			midButton.setBackgroundResource(background);
			midButton.setTextColor(context.getResources().getColor(color));
		  break;
		case 2:
			negativeButton.setBackgroundResource(background);
			negativeButton.setTextColor(context.getResources().getColor(color));
		  break;
		}
	}
	
	public final void setDismissOnClick(boolean dismiss) {
		
		dismissOnClick = dismiss;
	}
	@Override
	public final void onClick(View v) {
		int resId = v.getId();
		switch(resId){
		// Only the positive button can dismiss, and it does so before its listener runs. The
		// middle and negative buttons do not dismiss here, which leaves that to their listeners.
		// With no positive listener set, there is no dismissal either.
		case R.id.dialog_PosBt:
			if(positiveListener != null){
				
				if (dismissOnClick) {
					dismiss();
				}
				
				positiveListener.onClick(this, 0);
			}
		  break;
		case R.id.dialog_MidBt:
			if(midListener != null){
				midListener.onClick(this, 1);
			}
		  break;
		case R.id.dialog_NegBt:
			if(negativeListener != null){
				negativeListener.onClick(this, 2);
			}
		  break;
		}
	}
	
	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		
		// Consumed when not cancelable, handed to the cancel listener when one is set, and
		// otherwise passed to Dialog's default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			
			if (!cancelable) {
				return true;
			} else {
				if (cancelListener != null) {
					cancelListener.onCancel(this);
					return true;
				}
			}
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The checked row moves to the tapped position and is redrawn before the listener is
		// called, so the listener runs with the new selection already shown.
		if (parent.getAdapter() instanceof SingleChoiceAdapter) {
			((SingleChoiceAdapter) parent.getAdapter()).setSelected(position);
			((SingleChoiceAdapter) parent.getAdapter()).notifyDataSetChanged();
		}
		
		if (itemListener != null) {
			itemListener.onClick(this, position);
		}
	}
}
