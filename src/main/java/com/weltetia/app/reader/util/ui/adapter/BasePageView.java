/*
 * Hosts a page's content view inside a parent ViewGroup. The constructor inflates the view and
 * queues message 0 on the page's own PageHandler, which later calls onContentReady. onDataChanged
 * swaps the view into the parent and runs onFirstShow once, and initView takes the view out again.
 * The empty hooks are left for subclasses to fill.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

public class BasePageView extends BaseController {
   private boolean initialized;
   public Activity activity8;
   public ViewGroup container3;
   /**
    * Field initializers run after super(activity) and before the constructor body, so the handler
    * exists before the message below is sent.
    */
   public Handler handler = new PageHandler(this);
   ViewGroup.LayoutParams layoutParams;

   public BasePageView(Activity activity, ViewGroup parent) {
      super(activity);
      this.activity8 = activity;
      this.container3 = parent;
      this.layoutParams = new ViewGroup.LayoutParams(-1, -1);
      this.container = this.createContentView();
      // The call is sent as a message instead of made directly, so onContentReady runs on a later
      // pass of the handler's looper, after every constructor in the chain has finished.
      Message message = this.handler.obtainMessage(0, 0, 0);
      this.handler.sendMessage(message);
   }

   public LinearLayout createContentView() {
      return (LinearLayout)LayoutInflater.from(this.activity8.getBaseContext()).inflate(R.layout.page_list, null, false);
   }

   protected void onContentReady() {
   }

   @Override
   public void onDataChanged(Object data) {
      if(this.container3 != null) {
         this.container3.removeAllViews();
      }

      this.container3.addView(this.container, this.layoutParams);
      if(!this.initialized) {
         this.onFirstShow();
         this.initialized = true;
      }

   }

   public void onFirstShow() {
   }

   @Override
   public void initData() {
   }

   @Override
   public void initListener() {
   }

   @Override
   public final void initView() {
      this.container3.removeView(this.container);
   }
}
