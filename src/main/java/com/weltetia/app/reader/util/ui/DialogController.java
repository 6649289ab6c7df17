package com.weltetia.app.reader.util.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.weltetia.app.reader.util.ui.view.OnDialogClickListener;
import com.weltetia.app.reader.util.ui.view.OptionDialog;
import com.weltetia.app.reader.util.ui.view.OptionDialogBuilder;

/**
 * 对话框控制器
 * 
 * 用法: 
 * 包含并管理一个对话框控件, 该控件包含了 标题, 内容,
 * 正按钮文字, 中按钮文字, 负按钮文字等属性.
 * 可以在初始化时就设置这些属性, 也可以稍后逐个设置.
 * 在 init 之前设置的属性会缓存起来, 在 init 时交给 builder.
 *
 */
public class DialogController implements OnDialogClickListener {

	/**
	 * 显示时使用的 activity 对象
	 */
	private Context context;
	/**
	 * 对话框的实例
	 */
	public OptionDialog dialog;
	
	protected OptionDialogBuilder builder;
	
	/**
	 * 对话框的标题文字
	 */
	private CharSequence title;
	/**
	 * 对话框的消息文字
	 */
	private CharSequence message;
	/**
	 * 要显示在对话框上的控件
	 */
	private View view;
	/**
	 * 点空白处能否离开对话框
	 */
	private boolean cancelable = false;
	/**
	 * 对话框正按钮文字
	 */
	private CharSequence positiveText;
	
	/**
	 * 对话框负按钮文字
	 */
	private CharSequence negativeText;
	/**
	 * 对话框中按钮文字
	 */
	private CharSequence neutralText;
	
	/**
	 * 构造
	 */
	public DialogController() {
		
	}
	
	/**
	 * 初始化
	 * @param context
	 */
	public final void init(Context context) {
		
		// Must run before show(). Values set earlier are cached in fields and copied into the new
		// builder here. Later setters write to the builder or the shown dialog instead.
		this.context = context;
		builder = new OptionDialogBuilder(context);
		if (!TextUtils.isEmpty(title)) {
			builder.titleText = title.toString();
		}
		if (!TextUtils.isEmpty(message)) {
			builder.messageText = message.toString();
		}
		if (view != null) {
			builder.customView = view;
		}
		// Copied even when it was never set, so the dialog defaults to not cancelable.
		builder.cancelable = cancelable;
		if (!TextUtils.isEmpty(positiveText)) {
			builder.setPositiveButtonText(positiveText.toString(), this);
		}
		// neutralText fills the middle button and negativeText the negative button. This
		// controller receives clicks from all three buttons.
		if (!TextUtils.isEmpty(neutralText)) {
			builder.midButtonText = neutralText.toString();
			builder.midListener = this;
		}
		if (!TextUtils.isEmpty(negativeText)) {
			builder.setNegativeButtonText(negativeText.toString(), this);
		}
	}
	
	/**
	 * 显示这个对话框
	 */
	public final void show() {
		
		// Once the dialog is built, later calls reshow the same dialog instead of building a new
		// one.
		if (dialog != null) {
			dialog.show();
		} else if (builder != null) {
			dialog = builder.show();

		} else {
			throw new RuntimeException("builder is null, need init this controller");
		}
	}
	
	/**
	 * 对话框点击事件
	 * 
	 * @param dialog
	 * @param which
	 */
	@Override
    public void onClick(OptionDialog dialog, int which) {
    }		
	
	/**
	 * 设置对话框的标题
	 * @param title
	 */
	public final void setTitle(CharSequence title) {
		
		if (dialog != null) {
			dialog.setTitle(title);
		} else if (builder != null) {
			builder.titleText = title.toString();
		} else {
			// Before init the value is only cached. init copies it only when it is non-empty.
			this.title = title;
		}
	}
	
	/**
	 * 设置对话框的消息
	 * @param message
	 */
	public final void setMessage(CharSequence message) {
		
		if (dialog != null) {
			dialog.setMessageText(message.toString());
		} else if (builder != null) {
			builder.messageText = message.toString();
		} else {
			this.message = message;
		}
	}
	
	/**
	 * 设置对话框正按钮上的文字
	 * @param title
	 */
	public final void setPositiveButton(CharSequence title) {
		
		if (dialog != null) {
			if (!TextUtils.isEmpty(title)) {				
				dialog.setPositiveButtonText(title.toString(), this);
			}
		} else if (builder != null) {
			builder.setPositiveButtonText(title.toString(), this);
		} else {
			this.positiveText = title;
		}
	}
	
	/**
	 * 设置对话框负按钮上的文字
	 * @param title
	 */
	public final void setNegativeButton(CharSequence title) {
		
		if (dialog != null) {
			if (!TextUtils.isEmpty(title)) {
			    dialog.setNegativeButtonText(title.toString(), this);
			}
		} else if (builder != null) {
			builder.setNegativeButtonText(title.toString(), this);
		} else {
			this.negativeText = title;
		}
	}
}
