/*
 * Drives app launch. onCreate publishes screen metrics, starts EventTracker, paints the splash
 * background from a cached startScreen.jpg or a bundled drawable, and then either shows the host
 * settings (test mode) or the usage notice, or goes straight to startSplashFlow. startSplashFlow
 * reveals the splash, queues SplashImageLoader unless this is a single-book pack, and posts
 * OpenLocalResTask after 500 ms. Static helpers that take the activity as an argument download the
 * splash image, request splash info with StartScreenCallback as the listener, and copy reading
 * progress from ReadingRecordDao into the stored books. prepareBuiltinBooks imports bundled epub
 * assets once for each higher version code.
 */
package com.weltetia.app.reader;

import com.weltetia.app.reader.util.ui.BitmapLoader;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.tracker.EventTracker;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.DownloadConfig;
import com.weltetia.app.reader.client.HttpClient;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.helpers.ImageDecoder;
import com.weltetia.app.reader.helpers.SharedPrefsUtil;
import com.weltetia.app.reader.hostsettings.ConfigUtil;
import com.weltetia.app.reader.hostsettings.HostSettingsDialog;
import com.weltetia.app.reader.data.db.ReadingRecordDao;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.localreading.LocalReadingFlags;
import com.weltetia.app.reader.localreading.BookItem;
import com.weltetia.app.reader.model.SerializedValue;
import com.weltetia.app.reader.util.ActivityInitializer;
import com.weltetia.app.reader.util.PooledLoader;
import com.weltetia.app.reader.util.DataRequest;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.RequestConfig;
import com.weltetia.app.reader.util.WrappedJsonArray;
import com.weltetia.app.reader.util.JsonNode;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.ScreenUtils;
import com.weltetia.app.reader.util.StreamUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LunchActivity extends MyActivity
{
    RelativeLayout splashLayout;

    protected Set selectedSet = new HashSet();

    /**
     * Path taken from a VIEW intent's data; it is empty when the latest intent is not a VIEW or
     * has no data.
     */
    String bookPath;

    /**
     * Soft reference to the decoded splash bitmap, so the garbage collector may reclaim it under
     * memory pressure.
     */
    SoftReference splashBitmapRef = null;

    /**
     * Absolute path of startScreen.jpg in the private image directory; it is both the decode
     * source in onCreate and the download target.
     */
    String splashImagePath;

    /**
     * Attached by requestSplashInfo as the listener of the splash request.
     */
    FullHandler progressListener = new StartScreenCallback(this);

    // 下载欢迎界面图片到本地路径
    static void downloadSplashImage(LunchActivity activity, String url)
    {
        // RequestEntryCallback receives the download result; the file is written to
        // splashImagePath, the same file onCreate decodes.
        RequestEntryCallback callback = new RequestEntryCallback(activity);
        DownloadConfig config = new DownloadConfig();
        HttpClient.getInstance().download(activity.getApplicationContext(), callback, url,
            activity.splashImagePath, "-1", config);
    }

    // 根据本地阅读记录更新书籍的阅读进度
    static void syncReadingProgress()
    {
        // Each stored book that has a reading record gets syncProgress set to the percent read and
        // progress set to the raw position, and is then saved. Books without a record are left
        // untouched.
        for (BookItem3 book : (List<BookItem3>) BookItem3.queryAll())
        {
            BookItem record = ReadingRecordDao.findByBookId(book.bookId);
            if (record != null)
            {
                book.syncProgress = new SerializedValue();
                // The multiplication by 100.0F comes first, so the division is done in float.
                // Position 250 of total 1000 gives 25.0, and a total of 0 yields Infinity or NaN
                // rather than an exception.
                book.syncProgress.value = 100.0F * record.getPosition() / record.getTotal();
                book.progress = record.getPosition();
                book.save();
            }
        }
    }

    static void requestSplashInfo(LunchActivity activity)
    {
        // Builds a quiet splash request with no retries, no user notification and no toast, runs
        // it through a PooledLoader with the default RequestConfig, and sends the results to
        // progressListener.
        RequestTask request = ApiClient.createSplashRequest();
        request.setRetryCount(0);
        request.setNotifyUser(false);
        request.prepare();
        request.setShowToast(false);
        RequestConfig setting = new RequestConfig();
        setting.applyDefaults();
        DataRequest executor = new PooledLoader(setting);
        request.setListener(activity.progressListener);
        executor.execute(request);
    }

    /**
     * 阅读器使用声明对话框
     */
    public final void showPronouncement() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_pronouncement,
            null);
        // LunchExitDialog swallows the back key and setCancelable(false) blocks cancelling, so the
        // user must pick agree or refuse.
        LunchExitDialog dialog = new LunchExitDialog(this, this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(dialogView);

        // Agree stores showNotice as false and starts the splash flow; refuse dismisses the
        // dialog, finishes this activity and kills the process.
        Button agreeButton = (Button) dialogView.findViewById(R.id.agree_button);
        agreeButton.setOnClickListener(new AgreeClickListener(this, dialog));

        Button refuseButton = (Button) dialogView.findViewById(R.id.refuse_button);
        refuseButton.setOnClickListener(new RefuseClickListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        AppStateCleaner.resetting = true;
        // Density and display are published to ScreenUtils before super.onCreate and
        // ActivityInitializer run.
        ScreenUtils.density = getResources().getDisplayMetrics().density;
        ScreenUtils.display = getWindowManager().getDefaultDisplay();
        super.onCreate(savedInstanceState);
        ActivityInitializer.init(this);

        // 日志跟踪器初始化
        EventTracker.attach(this);
        EventTracker.start(this);

        setContentView(R.layout.activity_launch);

        // 欢迎界面中的阅读版本号
        TextView launchVersion = (TextView)findViewById(R.id.textView_logo_LeBookVersion);
        splashLayout = (RelativeLayout)findViewById(R.id.layout_launch);

        // 获取图片地址
        File path = MyApplication.getInstance().getDir("image", Context.MODE_PRIVATE);
        splashImagePath = path.getAbsolutePath() + File.separator + "startScreen.jpg";
        launchVersion.setText("for Android " + getVersionName());

        // 为欢迎界面设置背景图片
        Bitmap bitmap;
        // The soft-referenced bitmap is reused while it is still alive; otherwise the cached file
        // is decoded, and null means no splash image is cached.
        if (null == splashBitmapRef)
        {
            bitmap = null;
        }
        else
        {
            bitmap = (Bitmap) splashBitmapRef.get();
        }

        bitmap = null == bitmap ? BitmapLoader.decodeFile(splashImagePath) : bitmap;

        // With no image the bundled splash_logo is used. In a single-book pack a decoded image is
        // dropped, and the layout keeps its own background.
        if (null == bitmap)
        {
            splashLayout.setBackgroundResource(R.drawable.splash_logo);
        }
        else
        {
            boolean singleBookPack = ConfigUtil.getBoolean("singleBookPack", false);
            if (!singleBookPack)
            {
                splashBitmapRef = new SoftReference(bitmap);
                BitmapDrawable bd = new BitmapDrawable(this.getResources(), bitmap);
                splashLayout.setBackgroundDrawable(bd);
            }
        }

        // While showNotice is unset or true, the splash stays invisible and the notice is shown;
        // startSplashFlow makes it visible. In test mode the host settings dialog comes first and
        // its buttons make the same choice.
        final Boolean showNotice = SharedPrefsUtil.getBooleanPref("showNotice",
            true);
        if(showNotice){
            splashLayout.setVisibility(View.INVISIBLE);
        }
        else
        {
            splashLayout.setVisibility(View.VISIBLE);
        }
        // When testMode is on, neither showPronouncement nor startSplashFlow is called from here,
        // even when showNotice is false.
        if (ConfigUtil.getBoolean("testMode", false))
            HostSettingsDialog.showHostSettings(this);
        else if (showNotice)
            showPronouncement();
        else
            startSplashFlow();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int sw = dm.widthPixels;
        int sh = dm.heightPixels;
        float density = dm.density;
        int densityDpi = dm.densityDpi;
        String str = "width = "+sw+";height="+sh+";density="+density+";densityDpi="+densityDpi;

        runOnUiDelayed(new JpegCacheCleanTask(this), 500); // 清空缓存
        // Runs last, after the splash decision, and sets bookPath from the launching intent.
        handleIntent(getIntent());
    }

    public final void startSplashFlow()
    {
        // Needed because onCreate hides the layout while the notice is pending, so a call from the
        // agree button is what reveals the splash.
        splashLayout.setVisibility(View.VISIBLE);
        long cur_time = System.currentTimeMillis();
        // The stored downloadPicPreTime and the current time are handed to SplashImageLoader,
        // which is queued with runOnUi only outside single-book packs.
        String preTimeString = SharedPrefsUtil.getStringPref("downloadPicPreTime");
        boolean singleBookPack = ConfigUtil.getBoolean("singleBookPack", false);
        if (!singleBookPack)
        {
            runOnUi(new SplashImageLoader(this, preTimeString, cur_time));
        }

        // A new Handler binds to the calling thread's looper, so OpenLocalResTask runs there 500
        // ms later whether or not the image step ran.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new OpenLocalResTask(this), 500);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Cleared first, so an intent that is not a VIEW, or has no data, does not keep the
        // previous path.
        bookPath = "";
        if(intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            if(data != null) {
                bookPath = data.getPath();
                BookItem3.queryFirst("book_path=?", new String[]{bookPath});
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        // 回收欢迎界面的内存
        if(null != splashBitmapRef)
        {
            splashBitmapRef.clear();
            splashBitmapRef = null;
        }
        if(null != splashBitmapRef && null != splashBitmapRef.get()
            && !((Bitmap)splashBitmapRef.get()).isRecycled())
        {
            ((Bitmap)splashBitmapRef.get()).recycle();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Queued on every start, not only the first, with the same 500 ms delay as the cache
        // clean.
        runOnUiDelayed(new StartupDbTask(this), 500);
    }

    final boolean prepareBuiltinBooks()
    {
        try
        {
            int currentVersion = getPackageManager().getPackageInfo(getPackageName(),
                0).versionCode;
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

            // Only a version code higher than the last recorded one runs the import. A stored 0
            // with a current 12 imports, while a stored 12 with a current 12 returns false.
            if(currentVersion > sharedPreferences.getInt(
                "preferences_prepare_version_completed", 0))
            {
                LocalReadingFlags.newVersionInstalled = true;

                SharedPreferences.Editor editor = sharedPreferences.edit();

                // The new version is committed before any import, so a failed import is not
                // retried on a later launch.
                editor.putInt("preferences_prepare_version_completed",
                    currentVersion);
                editor.commit();
                final String ebook_builtin = "ebook_builtin";
                final List<Long> build_in_book_id = new ArrayList<Long>();
                final List<String> built_in_book_path = new ArrayList<String>();
                try
                {
                    // The asset is a JSON object whose ebook_builtin array holds objects with id
                    // and path; ids and paths are collected at matching positions.
                    final InputStream configStream = getAssets().open(ebook_builtin);
                    final String text = StreamUtils.readString(configStream, "UTF-8",
                        null);

                    try
                    {
                        JSONObject jsInfo = new JSONObject(text);
                        JsonNode json = new JsonNode(jsInfo);
                        WrappedJsonArray json2 = json.getArray(ebook_builtin);
                        if(json2 != null)
                        {
                            for(int i = 0; i < json2.length(); i++)
                            {
                                build_in_book_id.add(Long.valueOf(json2.getWrappedObject(i).getLong("id")));
                                built_in_book_path.add(json2.getWrappedObject(i).getString("path"));
                            }
                        }
                    }
                    catch(JSONException e)
                    {
                        e.printStackTrace();
                    }
                    if (configStream != null) {
                        configStream.close();
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                for(int i = 0; i < build_in_book_id.size(); i++)
                {
                    // Books already stored under the same id are skipped, so repeated runs do not
                    // duplicate them; a book file that cannot be opened is skipped silently.
                    if(BookItem3.findById(build_in_book_id.get(i).longValue()) == null)
                    {
                        InputStream dbis = null;
                        try
                        {
                            dbis = getAssets().open(built_in_book_path.get(i));
                        }
                        catch(Exception e)
                        {
                        }
                        if(dbis != null)
                        {
                            BookItem3.importBook(dbis, build_in_book_id.get(i).longValue(),
                                "epub");
                        }
                    }
                }
                // Returns true after any import attempt for a newer version, even if nothing was
                // imported.
                return true;
            }
        }
        catch(PackageManager.NameNotFoundException e)
        {
        }
        // False when this version was already prepared or the package lookup fails.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // For back, false is returned without calling super, so the default back handling in
        // super.onKeyDown is skipped.
        if(KeyEvent.KEYCODE_BACK == keyCode)
        {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Reports the menu as created without adding any items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Reports every item as handled without acting on it.
        return true;
    }
}
