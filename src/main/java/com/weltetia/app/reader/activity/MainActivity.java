/*
 * Main screen hosting five tabs in a TabGroupView: a home page, two category lists loaded by API
 * tasks for channels 1 and 2, a category page, and a search panel at index 4. Integer extras "key"
 * and "key1" on a new intent choose a tab. The search key asks for tab 4. A BroadcastTask handed
 * over through the string extra "key" at creation is posted to the UI thread. handleBroadcast acts
 * on a task's type code to open screens, download bought books or store module tokens. The
 * application object references this activity from onCreate until onDestroy.
 */
package com.weltetia.app.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.weltetia.app.reader.AppStateCleaner;
import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.broadcastReceiver.BroadcastTask;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.client.BookDownloadHelper;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.login.LoginSession;
import com.weltetia.app.reader.model.Book;
import com.weltetia.app.reader.model.BookInfo2;
import com.weltetia.app.reader.shopping.EShoppingCarActivity;
import com.weltetia.app.reader.util.AppSettings;
import com.weltetia.app.reader.util.ByteCodec;
import com.weltetia.app.reader.util.CipherEncoder;
import com.weltetia.app.reader.util.CipherKeys;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.WrappedJsonArray;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.ui.TabGroupView;
import com.weltetia.app.reader.util.ui.adapter.CategoryAdapter;
import com.weltetia.app.reader.util.ui.adapter.CategoryPage;
import com.weltetia.app.reader.util.ui.adapter.CategorySection;
import com.weltetia.app.reader.util.ui.adapter.HomePageView;
import com.weltetia.app.reader.util.ui.adapter.SearchPanel;
import com.weltetia.app.reader.util.ui.view.ShopMenuPopup;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 程序主界面，由多个标签页组成
 */
public class MainActivity extends MyActivity {

    /**
     * Boolean extra set to true on the intent that opens EShoppingCarActivity for broadcast type
     * 23.
     */
    public static final String CART_KEY = "cartKey";

    /** Extra set by the pay scheme action when it opens RecommendActivity. */
    public static final String KEY_FROM_PAY = "fromPay";

    /** 菜单栏 */
    private ShopMenuPopup menuPopup;

    /**
     * Paired by index with categoryIds to build the two category tabs. Only the first two entries
     * of iconIds and titleIds are used, in onCreate.
     */
    private final int[] channelIds = { 1, 2 };
    private final int[] categoryIds = { 0, 5276 };
    private final int[] iconIds = { R.drawable.icon_category_ranking, R.drawable.icon_category_free,
            R.drawable.icon_category_default, R.drawable.icon_category_default };
    private final int[] titleIds = { R.string.ranking, R.string.free, R.string.eBook, R.string.net_original };
    private final Vibrator vibrator = null;
    private final Handler mainHandler = new MainHandler(this);

    View.OnClickListener shoppingCarClickListener = new ShoppingCarClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().setMainActivity(this);
        setContentView(R.layout.activity_main);

        // The order of this Vector fixes the tab indices: 0 home, 1 and 2 the category lists, 3
        // the category page, 4 the search panel. onKeyDown casts tab 4 to SearchPanel, so that
        // position must not move.
        Vector items = new Vector();
        ViewGroup parentView = (ViewGroup) findViewById(R.id.contentLayout);
        items.add(new HomePageView(this, parentView));
        {
            // Each category tab gets its own request task and a TabHeader with the icon, channel
            // and title taken from the same index.
            RequestTask task1 = ApiClient.createCategoryTask(categoryIds[0], channelIds[0]);
            items.add(new CategorySection(this, parentView, task1, new TabHeader(iconIds[0], channelIds[0],
                    getString(titleIds[0]))));

            RequestTask task2 = ApiClient.createCategoryTask(categoryIds[1], channelIds[1]);
            items.add(new CategoryAdapter(this, parentView, task2, new TabHeader(iconIds[1],
                    channelIds[1], getString(titleIds[1]))));
        }
        items.add(new CategoryPage(this, parentView));
        items.add(new SearchPanel(this, parentView));

        tabGroup = (TabGroupView) findViewById(R.id.item_tab_5_item);
        tabGroup.setTabItems(items);
        // Tab 0 is selected first; later intents may switch tabs through onNewIntent.
        tabGroup.selectTab(0);

        menuPopup = new ShopMenuPopup(this);
        menuPopup.setMenuListener(new MainNavigationListener(this));
        menuPopup.update();

        // The string extra "key" names an object parked in IntentExtrasCache. Only a BroadcastTask
        // is acted on, posted to the UI thread; any other object or a null result is dropped.
        String key = this.getIntent().getStringExtra("key");
        if (!TextUtils.isEmpty(key)) {
            Object obj = IntentExtrasCache.takeObject(key);
            if (obj != null && obj instanceof BroadcastTask) {
                BroadcastTask task = (BroadcastTask) obj;
                runOnUi(new MainReceiverRunnable(this,task));
            }
        }

        mainHandler.sendEmptyMessage(0);
    }

    /**
     * Opens a tab from integer extras: "key" is the tab index and "key1" an optional tag. A
     * missing or negative key does nothing, and a negative key1 passes a null tag; for example key
     * 4 without key1 selects the search panel with tag null.
     */
    void handleIntent(Intent intent) {

        if (intent != null) {

            int key = intent.getIntExtra("key", -1);
            int key1 = intent.getIntExtra("key1", -1);
            if (key >= 0) {
                if (key1 >= 0) {
                    openTab(key, key1);
                } else if (key1 < 0) {
                    openTab(key, null);
                }
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles an intent delivered to this existing instance. setIntent is not called, so
        // getIntent still returns the first intent.
        handleIntent(intent);
    }

    /**
     * 实现键盘事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Search key relaunches this activity with CLEAR_TOP and integer key 4, which handleIntent
        // maps to the search panel tab.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            Intent intent = new Intent(MainActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("key", 4);
            startActivity(intent);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Menu key toggles the popup anchored at the bottom of main_activity; the key is
            // reported as handled even when no popup exists.
            if (menuPopup != null) {
                if (menuPopup.isShowing()) {
                    menuPopup.dismiss();
                } else {
                    menuPopup.showAtLocation((View) findViewById(R.id.main_activity), Gravity.BOTTOM, 0, 0);

                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first lets the search panel close its history when tab 4 is current, then
            // closes an open menu, and only otherwise falls through to default handling.
            if (tabGroup.getCurrentTabId() == 4 && ((SearchPanel) tabGroup.getItem(4)).dismissHistory()) {
                return true;
            } else if (menuPopup != null && menuPopup.isShowing()) {
                menuPopup.dismiss();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void openTab(final int tabIndex, final Object tag) {
        tabGroup.selectTabWithTag(tabIndex, tag);
    }

    public final void handleBroadcast(final BroadcastTask task) {

        // task.type selects the action; types with no case do nothing.
        int key = task.type;
        Bundle bundle = task.bundle;
        if (bundle != null) {
            StringBuilder infoTemp = null;
            infoTemp = new StringBuilder();
            infoTemp.append("bundle -->> ").append(bundle);
            for (String keyTemp : bundle.keySet()) {
                Object value = bundle.get(keyTemp);
                StringBuilder mbuilder = new StringBuilder();
                mbuilder.append("bundle key value -->> ").append(keyTemp).append("：").append(value);
            }
        }
        switch (key) {
            // Types 2 and 21 both bring this activity forward with tab 0; type 21 also finishes
            // the reader activities through AppStateCleaner.
            case 2: {
                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("key", 0);
                startActivity(intent);
            }
            break;
            case 26: {
                Intent intent = new Intent(MainActivity.this, JDMyAccountActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            break;
            case 21:{
                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("key", 0);
                startActivity(intent);
                AppStateCleaner.finishReaderActivities();
            }
            break;
            case 23:  {
                Intent intent = new Intent(MainActivity.this, EShoppingCarActivity.class);
                intent.putExtra(MainActivity.CART_KEY,true);
                startActivity(intent);
            }
            break;
            // Type 24 downloads one free or ordered book described by the bundle. task.bundle is
            // read here without a null check, so it must be present.
            case 24: {
                BookInfo2 bookInfo = new BookInfo2();
                 long bookId = task.bundle.getLong("bookId");
                bookInfo.bookId = bookId;
                String author = task.bundle.getString("author");
                bookInfo.author = author;
                // A null or blank author is replaced with the no_author string.
                if (bookInfo.author == null || TextUtils.isEmpty(bookInfo.author.trim())) {
                    bookInfo.author = getString(R.string.no_author);
                }
                String picUrl = task.bundle.getString("picUrl");
                bookInfo.imageUrl = picUrl;
                int bookType = task.bundle.getInt("bookType");
                bookInfo.bookType = bookType;
                String format = task.bundle.getString("format");
                String bigPicUrl = task.bundle.getString("bigPicUrl");
                bookInfo.bigImageUrl = bigPicUrl;
                String bookName = task.bundle.getString("bookName");
                bookInfo.bookName = bookName;
                int channelIDKey = task.bundle.getInt("channelIDKey");
                
                // Format mapping: on channel 1 the bundle carries names, so "pdf" stays pdf and
                // anything else becomes epub. On other channels codes are used, "1" giving pdf and
                // "2" or anything else epub. An empty format leaves bookInfo.format unset.
                if (!TextUtils.isEmpty(format)) {
                    switch (channelIDKey) {
                        case 1: {
                            if (format.equals("epub")) {
                                bookInfo.format = "epub";
                            } else if (format.equals("pdf")) {
                                bookInfo.format = "pdf";
                            } else {
                                bookInfo.format = "epub";
                            }
                        }
                            break;
                        default: {
                            if (format.equals("2")) {
                                bookInfo.format = "epub";
                            } else if (format.equals("1")) {
                                bookInfo.format = "pdf";
                            } else {
                                bookInfo.format = "epub";
                            }

                        }
                            break;
                    }
                }
                // Channel 1 forces bookType to 1, overriding the value read from the bundle.
                if (channelIDKey == 1) {
                    bookInfo.bookType = 1;
                }
                switch (channelIDKey) {
                    case 1:
                        String userName = task.bundle.getString("userName");
                        String cookies = task.bundle.getString("cookies");
                        // Channel 1 cookies arrive encoded and encrypted: ByteCodec.decode
                        // reverses the encoding, then CipherEncoder with CipherKeys.KEY decrypts.
                        // On any exception the stack trace is printed and the undecoded string is
                        // kept for the session.
                        if (!TextUtils.isEmpty(cookies)) {
                            try {
                                CipherEncoder enc = new CipherEncoder(CipherKeys.KEY);
                                byte[] src = ByteCodec.decode(cookies.getBytes());
                                byte[] result = enc.decrypt(src);
                                cookies = new String(result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The login session is replaced with this user name and cookie string
                        // before the book is built and downloaded.
                        LoginSession.setSession(userName, cookies);
                        Book book = null;
                        // Free books, flagged by isFreeBook (default false), go through
                        // toBookInfo. Others use the long orderId, which Bundle returns as 0 when
                        // the key is absent.
                        if (task.bundle.getBoolean("isFreeBook", false)) {
                            book = BookDownloadHelper.toBookInfo(bookInfo);
                        } else {
                            long orderId = task.bundle.getLong("orderId");
                            book = BookDownloadHelper.buildOrderBookInfo(bookInfo, orderId);

                        }

                        if (book != null) {
                            // Channel 1 downloads pass false and mode 1, other channels true and
                            // 0. Both start from the application's current activity, which need
                            // not be this one.
                            BookDownloadHelper.downloadBook(
                                    MyApplication.getInstance().getCurrentActivity(), book, false,
                                    "buyed_book", 1);
                        } else {
                            ToastUtil.show("下载参数有误");
                        }
                        break;

                    default:
                        Book pdfBook = null;
                        if (task.bundle.getBoolean("isFreeBook", false)) {
                            pdfBook = BookDownloadHelper.toBookInfo(bookInfo);
                        } else {
                            long orderId = task.bundle.getLong("orderId");
                            pdfBook = BookDownloadHelper.buildOrderBookInfo(bookInfo, orderId);
                        }
                        if (pdfBook != null) {
                            BookDownloadHelper.downloadBook(
                                    MyApplication.getInstance().getCurrentActivity(), pdfBook, true,
                                    "buyed_book", 0);
                        } else {
                            ToastUtil.show("下载参数有误");
                        }
                        break;
                }
            }
            break;
            // Type 27 downloads a batch: the bundle's "key" names a WrappedJsonArray in
            // IntentExtrasCache, and each entry becomes an ordered book download with mode 0. A
            // JSONException skips only that entry. A null array throws at length(), and a
            // non-numeric bookId or orderId throws NumberFormatException, which is not caught
            // here.
            case 27: {
                WrappedJsonArray listParams = (WrappedJsonArray) IntentExtrasCache.takeObject(task.bundle
                        .getString("key"));
                for (int i = 0; i < listParams.length(); i++) {
                    try {
                        JSONObject json = listParams.getWrappedObject(i);
                        BookInfo2 bookInfo = new BookInfo2();
                        String bookId = json.getString("bookId");
                        bookInfo.bookId = Integer.valueOf(bookId);
                        String author = json.getString("author");
                        bookInfo.author = author;
                        if (bookInfo.author == null || TextUtils.isEmpty(bookInfo.author.trim())) {
                            bookInfo.author = getString(R.string.no_author);
                        }
                        String picUrl = json.getString("picUrl");
                        bookInfo.imageUrl = picUrl;
                        int bookType = json.getInt("bookType");
                        bookInfo.bookType = bookType;
                        String bigPicUrl = json.getString("bigPicUrl");
                        bookInfo.bigImageUrl = bigPicUrl;
                        String bookName = json.getString("bookName");
                        bookInfo.bookName = bookName;

                        Book book = null;
                        String orderId = json.getString("orderId");
                        book = BookDownloadHelper.buildOrderBookInfo(bookInfo,
                                Long.parseLong(orderId));

                        if (book != null) {
                            BookDownloadHelper.downloadBook(
                                    MyApplication.getInstance().getCurrentActivity(), book, false,
                                    "buyed_book", 0);
                        } else {
                            ToastUtil.show("下载参数有误");
                        }
                    } catch (JSONException e) {
                    }
                }
            }
            break;
            // Type 40 stores the token under the given moduleId; type 5 stores it one lower, so
            // moduleId 3 is saved as module 2.
            case 40:
                AppSettings
                        .putTokenForModule(task.bundle.getString("tokenKey"),
                                task.bundle.getInt("moduleId"));
                break;
            case 5:
                AppSettings
                        .putTokenForModule(task.bundle.getString("tokenKey"),
                                task.bundle.getInt("moduleId") - 1);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (tabGroup != null) {
            // Records the current tab index in IntentExtrasCache under tab_currentIndex on every
            // pause.
            IntentExtrasCache.putObject("tab_currentIndex", tabGroup.getCurrentTabId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The application's reference is cleared so it no longer points at a destroyed activity.
        MyApplication.getInstance().setMainActivity(null);
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

}
