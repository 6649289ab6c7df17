/*
 * Collects dialog settings in fields, and create applies them to a new OptionDialog. Resource ids
 * win over plain text, because create resolves any id above 0 into the matching text field before
 * applying it. Each part is applied only when set: non-empty text, a non-null object, or an id
 * above 0. show creates the dialog once and caches it, so later changes to the builder do not
 * reach that instance.
 */
package com.weltetia.app.reader.util.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

public final class OptionDialogBuilder {
	
	private Context context;
	/**
	 * -1 marks an unset resource id; create treats any value of 0 or less as unset.
	 */
	public int titleRes = -1, messageRes = -1;
	private int positiveButtonRes = -1, midButtonRes = -1, negativeButtonRes = -1, backgroundRes = -1, layoutRes = -1;
	private LinearLayout.LayoutParams layoutParams;
	
	public String titleText, messageText, midButtonText;
	private String positiveButtonText, negativeButtonText;
	public OnDialogClickListener midListener;
	private OnDialogClickListener positiveListener, negativeListener, itemListener;
	private Drawable background;
	public boolean cancelable = true;
	
	/**
	 * create styles a button only when all three differ from -1; buttonIndex picks 0 positive, 1
	 * middle, 2 negative.
	 */
	public int buttonBackground = -1, buttonIndex = -1, buttonTextColor = -1;
	
	public boolean dismissOnClick = true;
	
	public OnDialogCancelListener cancelListener;
	public DialogInterface.OnKeyListener keyListener;
	public OptionDialog dialog;
	public View customView;
	private String[] items;
	private int itemIndex;
	public SpannableString messageSpanned;
	
	public OptionDialogBuilder(Context context) {
		this.context = context;
	}
	
	public OptionDialogBuilder setPositiveButtonRes(int positiveButtonRes, OnDialogClickListener listener) {
		this.positiveButtonRes = positiveButtonRes;
		positiveListener = listener;
		return this;
	}
	/**
	 * 设置中间mid的按钮
	 * @param listener
	 * @return
	 */
	public OptionDialogBuilder setMidButton(OnDialogClickListener listener){
		// The middle button always uses this fixed string resource; create resolves it into
		// midButtonText.
		this.midButtonRes = R.string.go91Mark;
		midListener = listener;
		return this;
	}

	public OptionDialogBuilder setNegativeButtonRes(int negativeButtonRes, OnDialogClickListener listener) {
		this.negativeButtonRes = negativeButtonRes;
		negativeListener = listener;
		return this;
	}
	
	public OptionDialogBuilder setPositiveButtonText(String text, OnDialogClickListener listener) {
		positiveButtonText = text;
		positiveListener = listener;
		return this;
	}
	
	public OptionDialogBuilder setNegativeButtonText(String text, OnDialogClickListener listener) {
		negativeButtonText = text;
		negativeListener = listener;
		return this;
	}
	
	public OptionDialog create(){
		
		OptionDialog dialog = new OptionDialog(context);
		
		if (titleRes > 0) {
			titleText = context.getString(titleRes);
		}
		
		if (positiveButtonRes > 0) {
			positiveButtonText = context.getString(positiveButtonRes);
		}
		
		if (midButtonRes > 0) {
			midButtonText = context.getString(midButtonRes);
		}
		
		if (negativeButtonRes > 0) {
			negativeButtonText = context.getString(negativeButtonRes);
		}
		
		if (messageRes > 0) {
			messageText = context.getString(messageRes);
		}
		if (!TextUtils.isEmpty(titleText)) {
			dialog.setTitleText(titleText);
		}
		
		if (!TextUtils.isEmpty(positiveButtonText)) {
			dialog.setPositiveButtonText(positiveButtonText, positiveListener);
		}
		if (!TextUtils.isEmpty(midButtonText)) {
			dialog.setMidButtonText(midButtonText, midListener);
		}
		
		
		if (!TextUtils.isEmpty(negativeButtonText )) {
			dialog.setNegativeButtonText(negativeButtonText, negativeListener);
		}
		
		if(!TextUtils.isEmpty(messageText)) {
			dialog.setMessageText(messageText);
		}
		
		// A spanned message is applied after the plain one and replaces its text in the same view.
		if(messageSpanned!=null) {
			dialog.setMessageSpanned(messageSpanned);
		}
		
		if (keyListener != null) {
			dialog.setOnKeyListener(keyListener);
		}
		
		if (cancelListener != null) {
			dialog.setCancelListener(cancelListener);
		}
		
		if (customView != null) {
			// The custom view uses the stored layoutParams when present, and otherwise the
			// 70%-width default of addContent.
			if (layoutParams != null) {
				dialog.addContent(customView, layoutParams);
			}
			else {
				dialog.addContent(customView);
			}
		}
		
		if (layoutRes > 0) {
			dialog.addLayout(layoutRes);
		}
		
		// When both a drawable and a resource are set, the resource is applied last and wins.
		if (background != null) {
			dialog.setBackgroundDrawable(background);
		}
		
		if (backgroundRes > 0) {
			dialog.setBackgroundRes(backgroundRes);
		}
		
		if (buttonBackground != -1 && buttonTextColor != -1 && buttonIndex != -1) {
			dialog.setButtonStyle(buttonBackground, buttonIndex, buttonTextColor);
		}
		
		if (items != null && items.length > 0) {
			dialog.setItems(items, itemIndex, itemListener);
		}
		
		// Always applied, so the defaults of true reach the dialog even when never changed.
		dialog.setCancelable(cancelable);
		dialog.setDismissOnClick(dismissOnClick);
		this.dialog = dialog;
		return dialog;
	}
	
	public OptionDialog show(){
		
		if(dialog == null){
			dialog = create();
		}
		dialog.show();
		return dialog;
	}
	
}
