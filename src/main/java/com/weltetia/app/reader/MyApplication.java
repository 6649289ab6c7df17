/*
 * Application subclass that keeps a static instance and the application context for global access,
 * and holds references to several activities through getters and setters. onCreate loads
 * ConfigUtil, builds partner info for EventTracker, starts tracking and log-upload monitoring,
 * installs CrashHandler as the default uncaught exception handler, and records whether the SDK
 * level is below 8. exitApp resets app state, clears stored cookies unless remember is set, drops
 * the main activity, stops UpgradeManager and kills the process. postRunnable wraps a runnable in
 * RunnableWrapper and posts it to mainHandler.
 */
package com.weltetia.app.reader;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;

import com.analytics.tracker.EventTracker;
import com.b.a.logupload.LogDatabaseMonitor;
import com.weltetia.app.reader.activity.AnimOpenBookActivity;
import com.weltetia.app.reader.activity.JDMyLocalResActivity;
import com.weltetia.app.reader.activity.MainActivity;
import com.weltetia.app.reader.hostsettings.ConfigUtil;
import com.weltetia.app.reader.localreading.LocalReadingFlags;
import com.weltetia.app.reader.login.LoginActivity;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.AppSettings;
import com.weltetia.app.reader.util.ScreenUtils;
import com.weltetia.app.reader.util.UpgradeManager;
import com.weltetia.app.reader.util.CrashHandler;

public class MyApplication extends Application
{

    /**
     * Assigned in onCreate, so getInstance returns null and exitApp cannot run until onCreate has
     * run.
     */
    private static MyApplication instance;

    /**
     * 存储主界面
     */
    private MainActivity mainActivity;

    private static Context appContext;

    private MyActivity currentActivity;

    /**
     * Created in a field initializer while the Application is built on the main thread, so it
     * binds to the main looper.
     */
    public Handler mainHandler = new MessageDispatchHandler(this);

    /**
     * 动画打开书籍
     */
    private AnimOpenBookActivity animOpenBookActivity;

    private LoginActivity loginActivity;

    private JDMyLocalResActivity localResActivity;
    
    public final AnimOpenBookActivity getAnimOpenBookActivity() {
        return animOpenBookActivity;
    }

    public final void setAnimOpenBookActivity(AnimOpenBookActivity animOpenBookActivity) {
        this.animOpenBookActivity = animOpenBookActivity;
    }

    public final LoginActivity getLoginActivity() {
        return loginActivity;
    }

    public final void setLoginActivity(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    public static MyApplication getInstance()
    {
        return instance;
    }

    public static Context getAppContext()
    {
        return MyApplication.appContext;
    }

    @Override
    public void onCreate()
    {
        StringBuilder stringBuilder = new StringBuilder("MyApplication onCreate() -->> Process.myPid() ");
        stringBuilder.append(android.os.Process.myPid());
        // 进行全局初始化。
        super.onCreate();

        ScreenUtils.density = getResources().getDisplayMetrics().density;
        
        instance = this;

        appContext = this.getApplicationContext();

        // Must run before the ConfigUtil.getString calls below.
        ConfigUtil.load();
        // The partner ID is read twice and joined by a space; with the default this gives "10005
        // 10005".
        stringBuilder = new StringBuilder(ConfigUtil.getString("partnerID", "10005"));
        stringBuilder.append(" ");
        stringBuilder.append(ConfigUtil.getString("partnerID", "10005"));
        // 构建eventTracker通用属性
        EventTracker.setPartnerInfo(stringBuilder.toString());

        // 日志跟踪器初始化
        EventTracker.initialize();
        // 日志上传：监测日志库，上传到 MonitorConfig 的收集地址
        LogDatabaseMonitor.getInstance().scheduleCheck(this);

        // Replaces the uncaught exception handler for every thread in this process.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        String s = Build.CPU_ABI;
        // Build.VERSION.SDK holds the API level as a string: "7" sets isLegacySdk to true, and "8"
        // or higher sets it to false.
        if (Integer.parseInt(android.os.Build.VERSION.SDK) < 8)
        {
            LocalReadingFlags.isLegacySdk = true;
        }
        else
        {
            LocalReadingFlags.isLegacySdk = false;
        }
    }

    public final MainActivity getMainActivity()
    {
        return mainActivity;
    }

    public final void setMainActivity(MainActivity mainActivity)
    {
        this.mainActivity = mainActivity;
    }

    public final MyActivity getCurrentActivity()
    {
        return currentActivity;
    }

    public final void setCurrentActivity(MyActivity currentActivity)
    {
        this.currentActivity = currentActivity;
    }
    
    public final static void exitApp()
    {
    	AppStateCleaner.resetState();
    	SharedPreferences ps = AppSettings.getPreferences();
        // Cookies survive only when remember is true. Otherwise a null value is committed, which
        // removes the cookies key.
        if(!ps.getBoolean("remember", false))
        {
        	// 把cookie清了
        	ps.edit().putString("cookies", null).commit();
        }
        // Reaches through the static instance, which requires onCreate to have set it.
        instance.mainActivity = null;
        UpgradeManager.getInstance().stop();

        // 终止
        android.os.Process.killProcess(android.os.Process.myPid());
    }

	public final JDMyLocalResActivity getLocalResActivity()
	{
		return localResActivity;
	}

	public final void setLocalResActivity(JDMyLocalResActivity localResActivity)
	{
		this.localResActivity = localResActivity;
	}
	
	public final void postRunnable(Runnable runnable) {
	    // The runnable is wrapped in RunnableWrapper and runs later on mainHandler's looper
	    // thread.
	    mainHandler.post(new RunnableWrapper(this, runnable));
	}


    @Override
    public void onLowMemory(){
        super.onLowMemory();
    }

}
