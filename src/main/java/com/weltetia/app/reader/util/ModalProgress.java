/*
 * Shows a dimmed, touch-blocking overlay with a centred progress bar, counted so that nested show
 * and hide calls share one overlay. The first show adds it through UI tasks. The last hide starts
 * a thread (run) that waits 500 ms before posting removal. A show during that wait cancels the
 * removal. All state changes happen under this object's monitor.
 */
package com.weltetia.app.reader.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * 显示模态的进度提示
 */
final class ModalProgress implements Runnable
{
  ProgressBar progressBar;
  ViewGroup modalContainer;
  MyActivity activity;
  private final ActivityStateManager outer;
  private boolean started;
  /**
   * Milliseconds run waits next: 500 after a hide, -1 meaning wait until notified, 0 meaning the
   * last timed wait ran out untouched.
   */
  private int delay;
  RelativeLayout.LayoutParams layoutParams;
  private int showCount;
  private ViewGroup decorView;

  public ModalProgress(final ActivityStateManager outer, MyActivity activity) {
    this.outer = outer;
    this.delay = 500;
    layoutParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    );
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

    this.activity = activity;

  }

  private ViewGroup getDecorView() {
    if (decorView != null) {
      return decorView;
    } else {
        decorView = (ViewGroup) activity.getWindow().peekDecorView();
    }
    // peekDecorView returns null until the window has built its decor, so this sleeps 50 ms and
    // retries until it gets one.
    if (decorView == null) {
      try {
        Thread.sleep(50); //短暂等待Activity的View树创建完毕
      } catch (InterruptedException ignored) {
      }
      decorView = getDecorView();
    }

    return decorView;
  }

  private ViewGroup getModalContainer() {
    if (modalContainer != null) {
      return modalContainer;
    } else {
      modalContainer = new RelativeLayout(activity);
      modalContainer.setOnTouchListener(new TouchBlocker(this));
      ColorDrawable cd = new ColorDrawable(Color.BLACK);
      cd.setAlpha(100);
      modalContainer.setBackgroundDrawable(cd);
    }

    return modalContainer;
  }

  public synchronized boolean show() {
    showCount++;
    if (showCount == 1) {
      if (this.activity != null) {
        // The removal thread is still waiting and the overlay is still attached, so setting -1 and
        // notifying keeps it instead of adding it again.
        if (started) {
          delay = -1;
          notify();
        } else {
            // add模式框
          ViewGroup decorView = getDecorView();
          final ViewGroup modalLayer = getModalContainer();
            if(activity != null){
                activity.runOnUi(new ProgressRefresher(this));
            }
            activity.runOnUi(new ModalAddTask(this, modalLayer, decorView));

        }
      }

      return true;
    }

    return false;
  }

  public synchronized boolean hide() {
    showCount--;
    if (showCount <= 0) {
      if (started) {
        delay = 500;
        notify();
      } else {
        new Thread(this).start();
        started = true;
      }

      return true;
    }

    return false;
  }

  public synchronized void run() {
      // Example: a hide starts a 500 ms wait. A show 200 ms later sets -1, so the loop waits
      // without limit. The next hide sets 500 again. Only 500 ms with no call leaves delay at 0
      // and ends the loop.
      do{
          if (delay == -1) {
              try {
                  wait();
              } catch (InterruptedException e) {
                  e.printStackTrace();
              }
          } else {
              try {
                  int d = delay;
                  delay = 0;
                  wait(d);
              } catch (InterruptedException e) {
                  e.printStackTrace();
              }
          }
      }while (delay != 0); //丢弃show/hide调用频率太高的请求

    if(activity != null){
        ViewGroup decorView = getDecorView();
        final ViewGroup modalLayer = getModalContainer();
        activity.runOnUi(new ModalRemoveTask(this, modalLayer, decorView));
    }
      // Resetting lets the next last hide start a fresh removal thread.
      this.delay = 500;
      this.started = false;
  }
}
