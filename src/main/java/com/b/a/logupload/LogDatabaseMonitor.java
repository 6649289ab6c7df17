/*
 * Entry point for background log uploading. It owns one HandlerThread and the MonitorHandler bound
 * to that thread's looper, and scheduleCheck stores the context and posts a MonitorTask onto the
 * thread. The static handler and the context field are shared with MonitorHandler and MonitorTask.
 */
package com.b.a.logupload;

import android.content.Context;
import android.os.HandlerThread;
import android.util.Log;

/**
 * 客户端日志处理入口
 */
public class LogDatabaseMonitor {
    static final String tag = LogDatabaseMonitor.class.getName();
    
    /**
     * 初始化数据库监测器实例。
     */
    LogDatabaseMonitor () {
        Log.d(tag, "LogDatabaseMonitor() --->");
        // monitorThread is declared before instance, so it is already initialized when this
        // constructor runs; starting it lets getLooper return its looper.
        if (!monitorThread.isAlive()) {
            monitorThread.start();
        } else {
            monitorThread.run();
        }
        
        // The static handler is assigned here, so it exists once instance has been created.
        handler = new MonitorHandler(this, monitorThread.getLooper());
    }

    //监测线程
    private static HandlerThread monitorThread = new HandlerThread("LogDatabaseMonitor");
    //监测handler
    static MonitorHandler handler;
    //获取getMonitor实例
    public static LogDatabaseMonitor instance = new LogDatabaseMonitor();
    public static LogDatabaseMonitor getInstance(){
        Log.d(tag, "getMonitor() --->");
        return instance;
    }
    
    /** 以下变量跨线程共享 */

    Context context;
    //变量结束
    
    /** 
     * 在监测线程上提交一次数据库检查任务。
     */
    public final void scheduleCheck(Context context) {
        // Stored here because MonitorHandler reads it later when it reposts a task.
        this.context = context;
        
        handler.post(new MonitorTask(this, context));
    }
}
