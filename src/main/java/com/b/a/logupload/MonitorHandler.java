/*
 * Handler on the monitor thread that turns the messages sent by MonitorTask into delayed reposts
 * of a new MonitorTask, using the context last stored on the monitor.
 */
package com.b.a.logupload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mobile.analytics.util.Logger;

public final class MonitorHandler extends Handler {
    final LogDatabaseMonitor monitor;

    public MonitorHandler(LogDatabaseMonitor monitor, Looper looper) {
        super(looper);
        this.monitor = monitor;
        Logger.debug(LogDatabaseMonitor.tag, "MonitorThreadHandler() --->");
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 1 reposts after 1,800,000 ms (30 minutes), 2 after 600,000 ms (10 minutes, which
        // MonitorTask uses when the network is down), and 3 after the configured monitorInterval
        // (which MonitorTask uses once both stores are empty).
        switch (msg.what) {
        case 1: {
            // 延迟后重新提交监测任务
            LogDatabaseMonitor.handler.postDelayed(new MonitorTask(monitor, monitor.context), 1800000);
            break;
        }
        case 2: {
            LogDatabaseMonitor.handler.postDelayed(new MonitorTask(monitor, monitor.context), 600000);
            break;
        }
        case 3: {
            LogDatabaseMonitor.handler.postDelayed(new MonitorTask(monitor, monitor.context), com.mobile.analytics.config.MonitorConfig.monitorInterval);
            break;
        }
        default:
            break;
        }

    }
}
