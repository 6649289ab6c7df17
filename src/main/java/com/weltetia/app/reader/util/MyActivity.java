/*
 * Base activity that the app's screens build on. It lets a screen be created only in the launch
 * state, and keeps the content view, listener lists and a cancel flag that onDestroy tears down.
 * Work is posted to the UI thread through a Handler made in onCreate. Login and RSA checks either
 * run their callback at once or start another activity and store callbacks, which onActivityResult
 * later calls for request code 3 or 13. Resume listeners are told on every resume, and destroy
 * listeners are released once in onDestroy, after which both lists are null and further adds are
 * ignored.
 */
package com.weltetia.app.reader.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.app.reader.AppStateCleaner;
import com.weltetia.app.reader.LunchActivity;
import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.activity.RsaEncodeActivity;
import com.weltetia.app.reader.client.CancelFlag;
import com.weltetia.app.reader.client.ConfigLoader;
import com.weltetia.app.reader.client.HttpClient;
import com.weltetia.app.reader.client.ResultListener;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.login.LoginActivity;
import com.weltetia.app.reader.login.LoginSession;
import com.weltetia.app.reader.model.SearchParams;
import com.weltetia.app.reader.util.ui.TabGroupView;
import com.weltetia.app.reader.util.ui.adapter.BaseController;
import com.weltetia.app.reader.util.ui.view.ShoppingCartView;

import java.util.ArrayList;
import java.util.Vector;

@SuppressLint("Registered")
public class MyActivity extends Activity {

    /**
     * Returns the cancel flag made in onCreate; it is null before that and again after onDestroy.
     */
    public final CancelFlag getApiClient() {
        return this.apiClient;
    }

    // 处理TabGroupView的方法
    public void onClickHand(View view_clicked) {
        if (tabGroup != null && tabGroup.getCurrentItem() != null) {
            // Clicks are forwarded only when a tab group and a current item both exist.
            tabGroup.getCurrentItem().onClickHand(view_clicked);
        }
    }

    // 用这个方法来代替super.setContentView() , 以记录当前的contentView
    @Override
    public void setContentView(final int layoutResId) {
        // Inflating with a null parent and passing the view on to setContentView(View) lets that
        // overload record it as contentView. The layout root must be a ViewGroup, or the cast
        // throws ClassCastException.
        final LayoutInflater mLayoutInflate = LayoutInflater.from(this);
        final View contentView = (ViewGroup) mLayoutInflate
                .inflate(layoutResId, null);
        this.setContentView(contentView);
    }

    /*
     * 以下方法用来记录当前的contentView , 以便释放内存
     */
    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // contentView is kept so that onDestroy can walk its tree in recycleViews.
        contentView = (ViewGroup) view;
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        contentView = (ViewGroup) view;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        new StringBuilder("onCreate() -->> ").append(this.getClass().getName());
        // uiThread and handler are set before super.onCreate, so the Handler is bound to the
        // thread running onCreate and runOnUi posts there.
        uiThread = Thread.currentThread();
        final InputMethodManager imm = (InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView()
                .getWindowToken(), 0);

        handler = new Handler();

        super.onCreate(savedInstanceState);

        // Only the launch screen, or any screen while AppStateCleaner.resetting is true, completes
        // setup; otherwise the screen starts LunchActivity, finishes and the app exits.
        if (AppStateCleaner.resetting || this instanceof LunchActivity) {
            if (savedInstanceState != null) {
                final String savedCookies = savedInstanceState
                        .getString("saveCookies");
                final String userPin = savedInstanceState
                        .getString("userPin");
                // The session is restored only when both the cookies and the user pin saved by
                // onSaveInstanceState are non-empty.
                if (!TextUtils.isEmpty(savedCookies)
                        && !TextUtils.isEmpty(userPin)) {
                    LoginSession.setSession(userPin, savedCookies);
                }
            }
            // apiClient and prefs are set only on this branch, so the redirect branch leaves them
            // null.
            this.apiClient = new CancelFlag();
            prefs = this.getSharedPreferences("jdAndroidClient",
                    Activity.MODE_PRIVATE);
        } else {
            startActivity(new Intent(this, LunchActivity.class));
            this.finish();
            MyApplication.exitApp();
            return;
        }
    }

    @Override
    protected void onResume() {
        new StringBuilder("onResume() -->> ").append(this.getClass().getName());

        super.onResume();

        // This activity becomes the application's current activity on every resume.
        MyApplication.getInstance().setCurrentActivity(this);
        resumed = true;
        if (tabGroup != null && tabGroup.getCurrentItem() != null) {
            tabGroup.getCurrentItem().onPause();
        }
        // A copy, since a listener removes itself while being told (PaymentResultHandler).
        for (PaymentListener resumer : new ArrayList<PaymentListener>(resumables)) {
            // onPaymentFinished is called for each registered listener on every resume; a listener
            // stays registered until it removes itself.
            resumer.onPaymentFinished();
        }
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v,
                                    final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (tabGroup != null && tabGroup.getCurrentItem() != null) {
            tabGroup.getCurrentItem();
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        if (tabGroup != null && tabGroup.getCurrentItem() != null) {
            tabGroup.getCurrentItem();
        }
        // Returning false leaves the selected context item to the default handling.
        return false;
    }

    @Override
    protected void onStop() {
        new StringBuilder("onStop() -->> ").append(this.getClass().getName());
        super.onStop();
    }

    @Override
    protected void onRestart() {
        new StringBuilder("onRestart() -->> ").append(this.getClass().getName());
        super.onRestart();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Cookies and pin are saved only when cookies exist, under the same keys that onCreate
        // reads back.
        if (!TextUtils.isEmpty(DataRequest.getCookies())) {
            outState.putString("saveCookies", DataRequest.getCookies());
            outState.putString("userPin", LoginSession.getPin());

        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        new StringBuilder("onPause() -->> ").append(this.getClass().getName());
        super.onPause();

        // paused stays true until onActivityResult clears it, because onResume does not reset it.
        paused = true;
        for (final Object listener : this.pauseListeners) {

        }

    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back always finishes the activity and returns true, so the default back handling in
        // super never runs for that key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (animateExit) {
                // When animateExit is true, zero transitions around finish remove the exit
                // animation.
                overridePendingTransition(0, 0);
                this.finish();
                overridePendingTransition(0, 0);
            } else {
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 不带动画的跳转
    public final void startActivityNoAnim(final Intent intent) {
        // overridePendingTransition(0, 0) is called both before and after startActivity so that
        // neither side animates.
        overridePendingTransition(0, 0);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        if (cartView != null) {
            // The cart view is bound in initCartViews on each start and unbound here.
            cartView.unbind();
        }
        destroyed = true;
        new StringBuilder("onDestroy() -->> ").append(this.getClass().getName());

        // Work holding this CancelFlag can see it set, and HttpClient is asked to cancel what it
        // keeps under this activity's hashCode.
        this.apiClient.cancelled = true;
        HttpClient.getInstance().cancel(hashCode());

        super.onDestroy();
        if (destroyables != null) {
            // Each destroyable, such as the PooledLoader from createTaskRunner, is released once;
            // the lists are then nulled, so later add and remove calls do nothing.
            for (final ReleaseListener destroyer : (ArrayList<ReleaseListener>) destroyables) {
                destroyer.release();
            }
            destroyables = null;
        }
        pauseListeners = null;
        resumables = null;
        // recycleViews has to run before contentView is set to null a few lines below.
        recycleViews(contentView);
        prefs = null;
        tabGroup = null;
        this.apiClient = null;
        contentView = null;

        uiThread = null;
        if (tabGroup != null && tabGroup.getTabItems() != null) {
            tabGroup.getTabItems().clear();
        }
        if (releasables != null && releasables.size() > 0) {
            // Each controller in releasables gets initData before the vector is cleared and
            // dropped.
            for (final BaseController controller : (Vector<BaseController>) releasables) {
                controller.initData();
            }
            releasables.clear();
        }
        releasables = null;
        System.runFinalization();
        System.gc();
    }

    /**
     * Walks the tree depth first, clearing backgrounds and, for an ImageView, its drawing cache,
     * bitmap and drawables. For a view that is not a group, the ViewGroup cast throws and the
     * empty catch ends the recursion there. Each later step has its own try, so one failure does
     * not skip the rest.
     */
    private void recycleViews(final View view) {
        if (view != null) {
            try {
                final ViewGroup groupView = (ViewGroup) view;
                final int len = groupView.getChildCount();
                for (int i = 0; i < len; i++) {
                    recycleViews(groupView.getChildAt(i));
                }
            } catch (final Exception e) {
            }
            try {
                view.setBackgroundDrawable(null);
            } catch (final Exception e) {
            }
            try {
                if (view instanceof ImageView) {
                    final ImageView imageView = (ImageView) view;
                    imageView.destroyDrawingCache();
                    imageView.setImageBitmap(null);
                    imageView.setImageDrawable(null);
                    imageView.setBackgroundDrawable(null);
                }
            } catch (final Exception e) {
            }
        }
    }

    public final void addResumable(final PaymentListener resumer) {
        // Ignored after onDestroy, when resumables is null.
        if (resumables != null) {
            resumables.add(resumer);
        }
    }

    public final void addDestroyable(final ReleaseListener destroy) {
        // A listener added here has release called once in onDestroy; after onDestroy the add is
        // ignored.
        if (destroyables != null) {
            destroyables.add(destroy);
        }
    }

    public final void removeResumable(final PaymentListener resumer) {
        if (resumables != null) {
            resumables.remove(resumer);
        }
    }

    public final DataRequest createTaskRunner() {
        // Each call builds a new RequestConfig bound to this activity with its defaults, wraps it
        // in a PooledLoader and registers that loader for release in onDestroy.
        final RequestConfig taskQueue = new RequestConfig();
        taskQueue.activity = this;
        taskQueue.applyDefaults();
        final PooledLoader pool = new PooledLoader(taskQueue);
        addDestroyable(pool);
        return pool;
    }

    public final void runOnUi(final Runnable runnable) {
        // Posts through the Handler made in onCreate, wrapping the runnable in UiPostRunnable
        // together with this activity.
        handler.post(new UiPostRunnable(this, runnable));
    }

    public final void runOnUiDelayed(final Runnable runnable,
                                     final int timeDelay) {
        // timeDelay is in milliseconds, as Handler.postDelayed expects; for example, 500 runs the
        // task about half a second later.
        handler.postDelayed(new UiDelayedRunnable(this, runnable), timeDelay);
    }

    @Override
    public boolean onSearchRequested() {
        // Returning true without calling super keeps the system search UI from opening.
        return true;
    }

    public final String getPref(final String key, final String defValue) {
        // prefs is the private preferences file opened in onCreate; it is null before that branch
        // runs and after onDestroy.
        return prefs.getString(key, defValue);
    }

    public final void putPref(final String key, final Boolean value) {
        // commit writes synchronously and blocks the calling thread until the value is stored.
        prefs.edit().putBoolean(key, value).commit();
    }

    @Override
    public void finish() {
        // The keyboard is hidden before every finish, including finishes from the back key.
        final InputMethodManager imm = (InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView()
                .getWindowToken(), 0);

        super.finish();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result clears paused.
        paused = false;
        // A cancelled result for request code 1001 exits the whole app.
        if (requestCode == 1001
                && resultCode == RESULT_CANCELED) {
            MyApplication.exitApp();
        }
        if (tabGroup != null && tabGroup.getCurrentItem() != null) {
            // The current tab item sees every result before the codes handled below.
            tabGroup.getCurrentItem().onActivityResult(requestCode, resultCode,
                    data);
        }

        switch (requestCode) {
            case 3:
                // Code 3 is the result requested by requireLogin; RESULT_OK runs the stored
                // success callback, and any other result runs the failure callback.
                onLoginResult(resultCode == RESULT_OK);
                if (tabGroup != null && tabGroup.getCurrentItem() != null) {
                    tabGroup.getCurrentItem();
                }
                break;
            case 13:
                // Code 13 is the result requested by checkRsaWithMode. Either callback gets
                // BodyCodec.params: loginCallback on RESULT_OK, fallbackCallback otherwise.
                final boolean success = resultCode == RESULT_OK;
                final SearchParams result = BodyCodec.params;
                if (success) {
                    if (loginCallback != null) {
                        loginCallback.onResult(result);
                    }
                } else {
                    if (fallbackCallback != null) {
                        fallbackCallback.onResult(result);
                    }
                }
                break;
        }

    }

    /**
     * Thread that ran onCreate; cleared in onDestroy.
     */
    private Thread uiThread;// 主線程
    private Handler handler;
    private CancelFlag apiClient;
    private ShoppingCartView cartView;
    /**
     * Callbacks for the code 13 result, stored by checkRsaWithMode.
     */
    private ResultListener fallbackCallback;
    private ResultListener loginCallback;
    /**
     * Set to true once onDestroy begins.
     */
    public boolean destroyed = false;
    private boolean resumed = true;
    public boolean paused = true;
    /**
     * resumables holds PaymentListener objects and destroyables holds ReleaseListener objects;
     * both become null in onDestroy.
     */
    private ArrayList resumables = new ArrayList();
    private ArrayList destroyables = new ArrayList();
    private ArrayList pauseListeners = new ArrayList();
    private ViewGroup contentView;
    public SharedPreferences prefs;
    public TabGroupView tabGroup;
    /**
     * Login callbacks run by onLoginResult, stored by requireLogin and requireLoginWithCallbacks.
     */
    private Runnable onLoginSuccess;
    private Runnable onLoginFailure;
    /**
     * When true, the back key finishes the activity without an exit animation.
     */
    public boolean animateExit = false;
    /**
     * Controllers whose initData runs in onDestroy; this is null unless assigned from outside,
     * which onDestroy checks.
     */
    public Vector releasables;

    protected final String getVersionName() {
        // Returns null when the package manager cannot find this package.
        String name = null;
        try {
            name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
        return name;
    }

    public final int getVersionCode() {
        // -1 is returned when the package info lookup fails.
        int code = -1;
        try {
            code = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
        return code;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the cart view and title buttons are looked up and bound each
        // time the activity becomes visible.
        initCartViews();
    }

    public void initCartViews() {
        cartView = (ShoppingCartView) findViewById(R.id.shopping_cart_view);
        // The cart view and the right title button are optional in a layout, and each is set up
        // only when found.
        if (cartView != null) {
            cartView.setVisibility(View.VISIBLE);
            cartView.bind();
            cartView.setOnClickListener(new CartViewClickListener(this));
        }

        // 初始化顶部菜单按钮
        bindGotoMyJd();
        final LinearLayout layout = (LinearLayout) findViewById(R.id.Button_titleRight); // 右上角按钮，可能不存在
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
            layout.setOnClickListener(new MoreButtonClickListener(this));
        }
    }

    public final void setTitleText(final String title) {
        // The layout must contain titleText; otherwise findViewById returns null and setText
        // throws.
        final TextView headtitle = (TextView) findViewById(R.id.titleText);
        headtitle.setText(title);
    }

    protected final void bindGotoMyJd() {
        final View gotomyjdview = findViewById(R.id.goto_myjd);
        if (gotomyjdview != null) {
            gotomyjdview.setVisibility(View.VISIBLE);
            gotomyjdview.setOnClickListener(new GotoMyJdClickListener(this));
        }
    }

    public final void setTitleWithButtons(final String title) {
        setTitleText(title);
        // Both title buttons must exist in the layout, unlike in initCartViews, where the right
        // one is optional.
        final LinearLayout Button_titleRight = (LinearLayout) findViewById(R.id.Button_titleRight);
        final LinearLayout Button_titleLeft = (LinearLayout) findViewById(R.id.Button_titleLeft);
        Button_titleLeft.setOnClickListener(new TitleLeftClickListener(this));
        Button_titleRight.setOnClickListener(new TitleRightClickListener(this));
    }

    // 绑定回调后交给新的任务执行器
    public void executeRequest(final RequestTask task, final FullHandler handler) {
        // The handler is attached before the task runs, and each call gets its own runner from
        // createTaskRunner.
        task.setListener(handler);
        final DataRequest taskRunner = createTaskRunner();
        taskRunner.execute(task);
    }

    // 返回false ，不显示默认菜单
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Returning false here and in the two methods below keeps the options menu from being
        // shown or handled.
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return false;
    }

    // 登录返回后执行保存的回调
    public void onLoginResult(final boolean success) {
        // Either callback may be null, in which case nothing runs.
        if (success) {
            if (onLoginSuccess != null) {
                onLoginSuccess.run();
            }
        } else {
            if (onLoginFailure != null) {
                onLoginFailure.run();
            }
        }

    }

    /**
     * When already logged in the task runs at once. Otherwise it becomes the success callback, any
     * failure callback is cleared, and LoginActivity starts with request code 3, so
     * onActivityResult calls onLoginResult.
     */
    public final void requireLogin(final Runnable required) {
        if (LoginSession.isLoggedIn()) {
            required.run();
        } else {
            onLoginSuccess = required;
            onLoginFailure = null;
            LoginSession.setLoginState(0);
            startActivityForResult(new Intent(this, LoginActivity.class),
                    3);
        }
    }

    /**
     * 已登录时直接执行，否则启动登录界面
     *
     * @param required  已登录时执行，否则作为登录成功回调
     * @param loginBack 作为登录失败回调
     * @param cancel    作为第三个回调传给登录界面
     */
    public final void requireLoginOrRun(final Runnable required, final Runnable loginBack,
                                        final Runnable cancel) {
        if (!LoginSession.isLoggedIn()) {
            requireLoginWithCallbacks(required, loginBack, cancel);
        } else {
            required.run();
        }
    }

    /**
     * 保存回调并启动登录界面
     *
     * @param required  登录成功回调
     * @param loginBack 登录失败回调
     * @param cancel    作为第三个回调传给登录界面
     */
    public final void requireLoginWithCallbacks(final Runnable required, final Runnable loginBack,
                                                final Runnable cancel) {
        // The callbacks are both stored here and sent to LoginActivity through IntentExtrasCache,
        // while cancel only goes in the intent. startActivity is used, so no code 3 result comes
        // back to onLoginResult.
        onLoginSuccess = required;
        onLoginFailure = loginBack;
        LoginSession.setLoginState(0);
        BodyCodec.params = null;
        Intent intent = new Intent(this, LoginActivity.class);
        if (required != null) {
            IntentExtrasCache.putExtraObject(intent, "key1", required);
        }
        if (loginBack != null) {
            IntentExtrasCache.putExtraObject(intent, "key2", loginBack);
        }
        if (cancel != null) {
            IntentExtrasCache.putExtraObject(intent, "key3", cancel);
        }
        startActivity(intent);
    }

    public final void requireLoginWithFailure(final Runnable required,
                                              final Runnable failure) {
        // Same as requireLoginWithCallbacks, with no cancel callback.
        requireLoginWithCallbacks(required, failure, null);
    }

    public final void checkRsaThenRun(ResultListener listener, final ResultListener fallbackCallback) {
        checkRsaWithMode(listener, fallbackCallback, true);
    }

    public final void checkRsaWithMode(final ResultListener successCallback, final ResultListener failCallback,
                                       final boolean useRsaActivity) {
        // When params are already present, the success callback runs at once with them and no
        // activity or loader starts.
        if (BodyCodec.hasParams()) {
            successCallback.onResult(BodyCodec.params);
        } else {
            if (useRsaActivity) {
                startActivityForResult(
                        new Intent(this, RsaEncodeActivity.class),
                        13);
                // The callbacks are stored for the code 13 result handled in onActivityResult.
                loginCallback = successCallback;
                fallbackCallback = failCallback;
            } else {
                // Without the RSA activity, a ConfigLoader is given both callbacks and started
                // directly.
                ConfigLoader loader = new ConfigLoader(successCallback,
                        failCallback);
                loader.start();
            }
        }
    }

    // 隐藏键盘
    public void setHideSoftInputFromWindow(final View view) {
        final InputMethodManager imm = (InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden for the view's window, and then any composing text in a TextView
        // is cleared.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        if (view instanceof TextView) {
            ((TextView) view).clearComposingText();
        } else if (view instanceof AutoCompleteTextView) {
            ((AutoCompleteTextView) view).clearComposingText();
        }
    }

}
