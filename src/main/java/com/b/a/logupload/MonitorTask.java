/*
 * Runs on the monitor thread as a loop that sleeps monitorInterval and then uploads pending
 * records. Each pass queries the event store (ReaderConfig) and the exception store (HostConfig)
 * and passes non-empty results to the matching sender. On the first pass it also checks that both
 * databases open. Later passes first check the network; if it is down, the task sends message 2
 * and ends. Once both stores are empty it leaves the loop and sends message 3, so MonitorHandler
 * schedules the next task.
 */
package com.b.a.logupload;

import android.content.Context;
import android.os.Message;

import com.mobile.analytics.util.Logger;

import org.json.JSONArray;

public final class MonitorTask implements Runnable {
    final LogDatabaseMonitor owner;
    private byte buffer[];
    private int eventCursor;
    // 处理阶段，-1 表示首次进入数据监控
    private int phase;

    public MonitorTask(LogDatabaseMonitor monitor, Context context) {
        Logger.debug(LogDatabaseMonitor.tag, "MonitorThread() --->");
        
        owner = monitor;
        buffer = new byte[0];
        eventCursor = -1;
        // phase starts at -1 so that the first pass takes the database-opening branch; after that
        // pass it is set to 0.
        phase = -1;
        
        // Overwrites the monitor's shared context with the one this task was created with.
        owner.context = context;
    }
    
    @Override
    public final void run() {
        while (true) {
            try {
                // Once monitorStopped is set, the task clears monitorRunning and ends without
                // scheduling another run.
                if (!com.mobile.analytics.config.MonitorConfig.monitorStopped) {
                    try {
                        Thread.sleep(com.mobile.analytics.config.MonitorConfig.monitorInterval);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                    if (phase == -1) {
                        //打开数据库阶段
                        Logger.debug(LogDatabaseMonitor.tag, "第一次进入数据监控模块...");
                        // If either database cannot be opened, the task returns without sending
                        // any message, so no further run is scheduled.
                        if(com.mobile.analytics.storage.ReaderConfig.getDatabase(this.owner.context) == null) return;
                        JSONArray jsonArray = com.mobile.analytics.storage.ReaderConfig.queryRecords(this.owner.context);
                        if (jsonArray != null && jsonArray.length() != 0) {
                            EventLogSender.getInstance().sendFiveEventLog2(this.owner.context, jsonArray);
                        }
                        if(com.mobile.analytics.storage.HostConfig.getDatabase(this.owner.context) ==null )return;
                        JSONArray array = com.mobile.analytics.storage.HostConfig.queryRecords(this.owner.context);
                        if ((array != null) && (array.length() != 0)) {
                            ExceptionLogSender.getInstance().sendFiveExceptionData(this.owner.context, array);
                        }
                        phase = 0;
                        // continue skips the network check and the re-query, so the next pass
                        // begins with another sleep.
                        continue;
                    } else if ((phase != -1) && ((com.mobile.analytics.net.HttpSender.getNetworkState() == 0) || (com.mobile.analytics.net.HttpSender.getNetworkType() == 0))) {
                            Logger.warn(LogDatabaseMonitor.tag, "网络异常，停止监控...");
                            Message msg = new Message();
                            msg.what = 2;
                            // Message 2 makes MonitorHandler repost a task 10 minutes later.
                            LogDatabaseMonitor.handler.sendMessageDelayed(msg, 1000);
                            return;
                    }
                    
                    JSONArray jsonArray = com.mobile.analytics.storage.ReaderConfig.queryRecords(this.owner.context);
                    if ((jsonArray == null) || (jsonArray.length() == 0)) {
                        Logger.debug(LogDatabaseMonitor.tag, "没有监控到event数据...");
                    } else {
                        EventLogSender.getInstance().sendFiveEventLog2(this.owner.context, jsonArray);
                    }
                    
                    JSONArray array = com.mobile.analytics.storage.HostConfig.queryRecords(this.owner.context);
                    if ((array != null) && (array.length() != 0)) {
                        ExceptionLogSender.getInstance().sendFiveExceptionData(this.owner.context, array);
                    } else {
                        Logger.debug(LogDatabaseMonitor.tag, "没有监控到crash数据...");
                    }
                    
                    // The stores are queried again after uploading; the deletions done by the
                    // senders decide whether anything remains.
                    JSONArray array1 = com.mobile.analytics.storage.ReaderConfig.queryRecords(this.owner.context);
                    JSONArray array2 = com.mobile.analytics.storage.HostConfig.queryRecords(this.owner.context);
                    
                    // The loop ends only when both stores return null or empty; otherwise another
                    // pass runs after the sleep.
                    if ((array1 == null || array1.length() == 0) && (array2 == null || array2.length() == 0)
                            && (array1 == null || array1.length() == 0)) {
                        break;
                    }

                } else {
                    com.mobile.analytics.config.MonitorConfig.monitorRunning = false;
                    return;
                }
                
            } catch (Exception e) {
                // Any exception is logged and the loop continues with the next pass.
                Logger.error(e);
            }
        }
        
        // Message 3 makes MonitorHandler repost a task after monitorInterval.
        Message msg = new Message();
        msg.what =3;
        LogDatabaseMonitor.handler.sendMessageDelayed(msg, 1000);
    }
}
