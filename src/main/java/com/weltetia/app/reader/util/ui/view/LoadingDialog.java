/*
 * Builds a progress dialog from a fixed layout, looking up the title, message and spinner views in
 * the constructor. createLoadingDialog shows a title and a message only when non-empty text is
 * given, then starts the rotating spinner. The back key is caught on release. A non-cancelable
 * dialog swallows it, and a cancelable one with a listener hands it to the listener instead of the
 * default handling.
 */
package com.weltetia.app.reader.util.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

public final class LoadingDialog extends Dialog {
	
	private TextView titleView, messageView;
	private ImageView progressImage;
	private Context context;
	
	/**
	 * This field is separate from Dialog's own cancel flag: setCancelable below only changes this
	 * field, and onKeyUp reads it.
	 */
	private boolean cancelable = true;
	/**
	 * While false, startAnimation replaces the dialog background with the progress drawable.
	 */
	private boolean useDefaultBackground = false;
	private OnLoadingCancelListener cancelListener;
	private LinearLayout contentLayout;
	private View titleLayout;
	private View dialogView, messageLayout;
	
	public LoadingDialog(Context context) {
		super(context, R.style.context_menu_dialog);
		setContentView(R.layout.item_progress_dialog);
		
		this.context = context;
		setCanceledOnTouchOutside(false);
		titleLayout = findViewById(R.id.layout_title);
		titleView = (TextView) findViewById(R.id.dialog_title);
		progressImage = (ImageView) findViewById(R.id.indeterminateSytle);
		messageView = (TextView) findViewById(R.id.dialog_message);
		contentLayout = (LinearLayout) findViewById(R.id.addView);
		dialogView = (View)findViewById(R.id.context_dialog);
		messageLayout = (View)findViewById(R.id.messageLayout);
	}
	
	public final void startAnimation() {
		
		if (!useDefaultBackground) {
			dialogView.setBackgroundResource(R.drawable.bg_indeterminate_progress);
		}
		
		messageLayout.setVisibility(View.VISIBLE);
		progressImage.setVisibility(View.VISIBLE);
		
		// The animation runs with a linear interpolator so the spinner turns at a constant speed.
		Animation progressAnim = AnimationUtils.loadAnimation(context, R.anim.indeterminate_progress_style);
        LinearInterpolator lin = new LinearInterpolator();
        progressAnim.setInterpolator(lin);
        progressImage.startAnimation(progressAnim);
        
	}
	
	public final void setCancelListener(OnLoadingCancelListener listener) {
		
		cancelListener = listener;
	}
	
	@Override
	public final void setCancelable(boolean flag) {
		
		cancelable = flag;
	}
	
	public final void setMessageWhite(){
		
		messageView.setTextColor(Color.WHITE);
	}
	
	public final void setMessageText(String message){
		
		messageView.setVisibility(View.VISIBLE);
		messageLayout.setVisibility(View.VISIBLE);
		messageView.setText(message);
	}
	
	public static LoadingDialog createLoadingDialog(Context context, CharSequence titleTxt, CharSequence messageTxt) {
		
		LoadingDialog dialog = new LoadingDialog(context);
		
		// Null or empty text leaves the title area as the layout defines it.
		if(titleTxt!=null&&!TextUtils.isEmpty(titleTxt)) {
			String title = titleTxt.toString();
			dialog.titleLayout.setVisibility(View.VISIBLE);
			dialog.titleView.setText(title);
		}
		
		if(messageTxt != null&&!TextUtils.isEmpty(messageTxt)){
			dialog.setMessageText(messageTxt.toString());
		}
		dialog.startAnimation();
		
		return dialog;
	}
	
	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			
			// Returning true consumes the key, so a non-cancelable dialog stays open. With a
			// listener, the dialog is not dismissed here and the listener decides. Without one,
			// the key falls through to Dialog's default handling.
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
}
