/*
 * Abstract base for controllers that hold an activity, a LinearLayout container and a visibility
 * flag; subclasses must implement the three init steps, while the lifecycle and event hooks
 * default to doing nothing.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * BaseController 控制 view 和 数据的基类
 *
 */
public abstract  class BaseController {
    
    protected Activity activity;
    /**
     * 可见性
     */
    public boolean visible;
    /**
     * 视图布局容器
     */
    public LinearLayout container;
    
    /**
     * 构造
     * @param activity
     */
    protected BaseController(Activity activity) {
        
        this.activity = activity;
    }
    
    /**
     * This constructor leaves activity null, so subclasses using it must set activity themselves
     * before it is used.
     */
    public BaseController() {
        
    }
    
    /**
     * 初始化数据
     */
    public abstract void initData();
    
    /**
     * 初始化view
     */
    public  abstract void initView();
    
    /**
     * 初始化监听器
     */
    public  abstract void initListener();
    
    
    /**
     * Empty hooks: subclasses override only the callbacks they need.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
    }
    
    public void onClickHand(View view) {
        
    }
    
    public void onResume() {
        
    }
    
    public void onPause() {
        
    }
    
    public void onDataChanged(Object o) {
        
    }
    
    public void onDestroy() {
        
    }
    
}
