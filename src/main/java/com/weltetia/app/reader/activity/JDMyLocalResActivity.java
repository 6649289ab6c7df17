/*
 * Runs the local bookshelf screen: a sliding layout with a category panel on the left and a body
 * that shows the same local book list in a list view and a grid view, switched through a tab group
 * and saved in preferences. onCreate builds the views, opens a book passed by file path, posts two
 * startup messages to handler4, may show a gift dialog and start a version check, and registers a
 * receiver for reading-time changes. handleBundle takes launch data: channel 1 builds book info,
 * decodes cookies, sets the login session and starts a download, while other bundles name a cached
 * order list or single book. The back key works through layers (category page, shelf menu, search,
 * edit mode) before a double press within three seconds exits. A static reference to the live
 * instance is set in onCreate and cleared in onDestroy.
 */
package com.weltetia.app.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.tracker.EventTracker;
import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.action.BookOpener;
import com.weltetia.app.reader.action.ReaderInitializer;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.BookDownloadHelper;
import com.weltetia.app.reader.client.DownloadListener;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.helpers.ScreenSizeUtil;
import com.weltetia.app.reader.helpers.SharedPrefsUtil;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.hostsettings.ConfigUtil;
import com.weltetia.app.reader.login.LoginSession;
import com.weltetia.app.reader.model.Book;
import com.weltetia.app.reader.model.BookCategory;
import com.weltetia.app.reader.model.BookInfo2;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.model.OrderBookList;
import com.weltetia.app.reader.plugin.pdf.PluginUpgrader;
import com.weltetia.app.reader.util.AppSettings;
import com.weltetia.app.reader.util.ByteCodec;
import com.weltetia.app.reader.util.CipherEncoder;
import com.weltetia.app.reader.util.CipherKeys;
import com.weltetia.app.reader.util.PooledLoader;
import com.weltetia.app.reader.util.DataRequest;
import com.weltetia.app.reader.util.DeferredStartTask;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.HttpLoader;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.NoOpRunnable;
import com.weltetia.app.reader.util.PartnerCipher;
import com.weltetia.app.reader.util.RequestConfig;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.TextEncoder;
import com.weltetia.app.reader.util.UpgradeManager;
import com.weltetia.app.reader.util.UpgradeThenRunCallback;
import com.weltetia.app.reader.util.ui.TabGroupView;
import com.weltetia.app.reader.util.ui.adapter.CategoryItemClickListener;
import com.weltetia.app.reader.util.ui.adapter.CategoryPanel;
import com.weltetia.app.reader.util.ui.adapter.CategoryTabListener;
import com.weltetia.app.reader.util.ui.adapter.ListPage;
import com.weltetia.app.reader.util.ui.adapter.LocalBookList;
import com.weltetia.app.reader.util.ui.adapter.LocalGridTab;
import com.weltetia.app.reader.util.ui.view.DropDownHandler;
import com.weltetia.app.reader.util.ui.view.OptionDialog;
import com.weltetia.app.reader.util.ui.view.OptionDialogBuilder;
import com.weltetia.app.reader.util.ui.view.SlidingMenuView;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Acts as its own click listener for the title bar, menu and search-clear views, and as download,
 * category-click, tab and drag listener, so the shared book list reloads when a download reports a
 * book ready.
 */
public class JDMyLocalResActivity extends MyActivity implements View.OnClickListener,
		DownloadListener, CategoryItemClickListener, CategoryTabListener, DropDownHandler {

	private View localGuideView;
	AutoCompleteTextView searchTextView;
	private LinearLayout searchLayout;
	CategoryPanel resController;
	/**
	 * listTab (mode 0) and gridTab (mode 1) share contentLayout, the mask, lastSelectedBooks, the
	 * category panel and the search bar, so both render one list of books.
	 */
	LocalBookList listTab;
	LocalBookList gridTab;
	SlidingMenuView slidingMenu;
	ViewGroup slidingTabContainer;
	ViewGroup slidingBodyContainer;
	// 导航栏左上角文本（显示类型）
	TextView titleText;
	String title = "";
	private TextView menuItem1, menuItem2, menuItem3, menuItem4, menuItem5, menuItem6;
	int selectedIndex = 0;
	String pendingKey = "";
	private int channelId = 0;
	LayoutInflater inflater;
	boolean autoLogin;

	/**
	 * state and firstPressTime implement the double back press exit in onKeyDown; state stays true
	 * after the first press, so only the three-second window decides.
	 */
	private boolean state = false;
	private long firstPressTime = 0L;
	/**
	 * Set in onCreate and nulled in onDestroy, so getActiveInstance returns null whenever no
	 * instance is alive.
	 */
	private static MyActivity currentActivity;
	private View localShelfMenu;
	/**
	 * Shared with both book views; handleBundle copies status, source, sync progress and read time
	 * into entries whose bookId matches a returned book.
	 */
	final ArrayList<BookItem3> lastSelectedBooks = new ArrayList<>();

	public static MyActivity getActiveInstance() {
		return currentActivity;
	}

	/**
	 * Registered in onCreate for "action_readbook_time_change" and unregistered in onDestroy.
	 */
	private final ReadTimeChangeReceiver timeChangeReceiver = new ReadTimeChangeReceiver(this, (byte) 0);

	/**
	 * Encodes the configured subPartnerID and encrypts it; an empty cipher result stops the
	 * request, while an exception carries on with an empty value. partnerID falls back to "10005",
	 * and the reply goes to searchCallback through a pooled loader bound to the activity.
	 */
	static void startPartnerRequest(JDMyLocalResActivity activity, String code) {
		String subPartnerId = TextEncoder.encode(String.valueOf(ConfigUtil.getString("subPartnerID", "")));
		String encrypted;
		try {
			encrypted = PartnerCipher.encrypt(subPartnerId);
			if ("".equals(encrypted)) {
				return;
			}
		} catch (Exception e) {
			encrypted = "";
			e.printStackTrace();
		}
		RequestTask task = ApiClient.createPartnerRequest(code,
				String.valueOf(ConfigUtil.getString("partnerID", "10005")), encrypted);
		task.setMode(0);
		task.setEncrypt(true);
		task.prepare();
		RequestConfig context = new RequestConfig();
		context.activity = activity;
		context.applyDefaults();
		DataRequest request = new PooledLoader(context);
		task.setListener(activity.searchCallback);
		request.execute(task);
	}

	/**
	 * Builds an encrypted token request that sends cookies and routes the reply to tokenCallback,
	 * using the same pooled loader setup as startPartnerRequest.
	 */
	static void startTokenRequest(JDMyLocalResActivity activity) {
		RequestTask task = ApiClient.createTokenRequest();
		task.setMode(0);
		task.setNeedCookie(true);
		task.setEncrypt(true);
		task.prepare();
		RequestConfig context = new RequestConfig();
		context.activity = activity;
		context.applyDefaults();
		DataRequest request = new PooledLoader(context);
		task.setListener(activity.tokenCallback);
		request.execute(task);
	}

	/**
	 * Hands null to the category panel as its new data.
	 */
	static void clearCategoryPanel(JDMyLocalResActivity activity) {
		activity.resController.onDataChanged((Object) null);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException if the receiver is not registered, so
		// the call is guarded and teardown always reaches the reference clearing below.
		try {
			this.unregisterReceiver(timeChangeReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		currentActivity = null;
		MyApplication.getInstance().setLocalResActivity(null);
		this.state = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before any content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().setCurrentActivity(this);
		autoLogin = AppSettings.getPreferences().getBoolean("autologin", false);
		Intent intent = getIntent();
		super.onCreate(savedInstanceState);
		if (intent != null) {
			// A "key1" file path opens that book at once, before the shelf layout is built.
			String bookPath = intent.getStringExtra("key1");
			if (!TextUtils.isEmpty(bookPath)) {
				openBookByPath(bookPath);
			}
		}
		currentActivity = this;
		MyApplication.getInstance().setLocalResActivity(this);
		inflater = LayoutInflater.from(this);
		title = BookCategory.getCurrentName();
		// The category panel takes four fifths of the display width, e.g. 1080 px gives 864 px;
		// the same width sets up the sliding menu and the tab view.
		int leftWidth = ScreenSizeUtil.getActivityDisplayWidth(this) * 4 / 5;
		setContentView(R.layout.activity_localres_sliding);

		RelativeLayout bodyView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.activity_localres, null);
		LinearLayout localactivity_localres_item_edittext = (LinearLayout) LayoutInflater.from(
				this).inflate(R.layout.item_search_book_local, null);
		RelativeLayout tabView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.list_catagory_local, null);
		slidingMenu = (SlidingMenuView) findViewById(R.id.sliding_menu_view);
		slidingMenu.setup(leftWidth, this);

		slidingTabContainer = (ViewGroup) findViewById(R.id.sliding_tab);
		slidingBodyContainer = (ViewGroup) findViewById(R.id.sliding_body);
		// The body container is emptied so only the inflated shelf body sits in it.
		slidingBodyContainer.removeAllViews();
		slidingBodyContainer.addView(bodyView);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(leftWidth,
				ViewGroup.LayoutParams.MATCH_PARENT);
		tabView.setLayoutParams(param);
		slidingTabContainer.addView(tabView);

		ViewGroup tabContent = (ViewGroup) tabView.findViewById(R.id.contentLayout);
		resController = new CategoryPanel(this, tabContent);
		runOnUi(new LocalResRefreshTask(this, tabView));

		// Order matters: index 0 is the list view and index 1 the grid view, which selectTab
		// relies on below.
		releasables = new Vector<>();

		ViewGroup contentLayout = (ViewGroup) bodyView.findViewById(R.id.contentLayout);
		localGuideView = bodyView.findViewById(R.id.local_guide_view);

		// The guide overlay shows until the "localGuidePage" preference turns false, and its touch
		// listener handles dismissal.
		if (SharedPrefsUtil.getBooleanPref("localGuidePage", true)) {
			localGuideView.setVisibility(View.VISIBLE);
			localGuideView.setOnTouchListener(new GuideDismissTouchListener(this));
		} else {
			localGuideView.setVisibility(View.GONE);
		}
		View mask = findViewById(R.id.maskView);

		listTab = new LocalBookList(this, contentLayout, mask, lastSelectedBooks,
				resController, localactivity_localres_item_edittext, (byte) 0);
		gridTab = new LocalGridTab(this, contentLayout, mask, lastSelectedBooks,
				resController, localactivity_localres_item_edittext);
		listTab.setMode(0);
		gridTab.setMode(1);
		releasables.add(listTab);
		releasables.add(gridTab);

		tabGroup = (TabGroupView) findViewById(R.id.item_tab_2_item);
		tabGroup.setTabItems(releasables);
		preferences = MyApplication.getAppContext().getSharedPreferences("share.lag",
				MODE_PRIVATE);

		tabGroup.setTabTexts(new String[] { "列表格式", "网格格式" });
		tabGroup.setVisibility(View.GONE);
		searchLayout = (LinearLayout) localactivity_localres_item_edittext
				.findViewById(R.id.itemlay_search_text);
		searchTextView = (AutoCompleteTextView) searchLayout
				.findViewById(R.id.searchtext_autoComplete);
		ImageView clearResult = (ImageView) searchLayout.findViewById(R.id.clear_result_Bt);
		clearResult.setOnClickListener(this);
		final ImageView showChangeButton = (ImageView) localactivity_localres_item_edittext
				.findViewById(R.id.book_show_mode);
		// With the default false the grid tab (1) is selected; the toggle button always shows the
		// icon of the mode it would switch to.
		isList_show_mode = preferences.getBoolean("local_isList_show_mode", false);
		if (isList_show_mode) {
			tabGroup.selectTab(0);
			showChangeButton.setImageResource(R.drawable.icon_local_grid_mode_default);
		} else {
			tabGroup.selectTab(1);
			showChangeButton.setImageResource(R.drawable.icon_local_list_mode_default);
		}
		showChangeButton.setOnClickListener(new ListModeToggleListener(this, showChangeButton));

		searchTextView.addTextChangedListener(new SearchTextWatcher(this, clearResult));

		menuItem1 = (TextView) findViewById(R.id.menu_1);
		menuItem2 = (TextView) findViewById(R.id.menu_2);
		menuItem3 = (TextView) findViewById(R.id.menu_3);
		menuItem4 = (TextView) findViewById(R.id.menu_4);
		menuItem5 = (TextView) findViewById(R.id.menu_5);
		menuItem6 = (TextView) findViewById(R.id.menu_6);
		localShelfMenu = findViewById(R.id.menu_local_shelf);
		menuItem1.setOnClickListener(this);
		menuItem2.setOnClickListener(this);
		menuItem3.setOnClickListener(this);
		menuItem4.setOnClickListener(this);
		menuItem5.setOnClickListener(this);
		menuItem6.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.titleText);
		if (null != title && null != titleText && !TextUtils.isEmpty(title)) {
			titleText.setText(title);
		}

		// The launch bundle comes from IntentExtrasCache; channel 1 marks the request layer as
		// externally launched, and the same bundle is replayed to RestoreStateTask later.
		Bundle bundle = (Bundle) IntentExtrasCache.getExtraObject(intent, "key");
		if (bundle != null) {
			channelId = bundle.getInt("channelIDKey");
			if (channelId == 1) {
				DataRequest.setExternalLaunch(true);
			}
		}
		// Messages 0 and then 3 are queued to handler4 in that order; handler4 is a field
		// initializer, so it exists before onCreate runs.
		Message firstMessage = handler4.obtainMessage(0, 0, 0);
		handler4.sendMessage(firstMessage);
		Message secondMessage = handler4.obtainMessage(3, 0, 0);
		handler4.sendMessage(secondMessage);
		// The gift dialog appears only when the "doSwitchPresent" config is on and the
		// "presentBookDialog" preference (default true) is still set; tapping outside cannot
		// dismiss it.
		if (ConfigUtil.getBoolean("doSwitchPresent", false)
				&& SharedPrefsUtil.getBooleanPref("presentBookDialog", true)) {
			final OptionDialogBuilder builder = new OptionDialogBuilder(this);
			builder.titleText = "  送您的100本精品书 ";
			builder.setPositiveButtonText("去看看", new PresentBookConfirmListener(this));
			builder.setNegativeButtonText("取消", new PresentBookCancelListener(this));
			builder.messageText = "请您到“在线书城--我的京东--我的数字商品--赠送”中查看";
			OptionDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		PluginUpgrader.checkUpdate();
		UpgradeManager upgradeManager = UpgradeManager.getInstance();
		// The version check runs only with the "upgrade" config on and an application-level
		// current activity present; its loader starts on a new thread through DeferredStartTask.
		if (ConfigUtil.getBoolean("upgrade", false)) {
			MyActivity mJDMyBookStoreActivity = MyApplication.getInstance()
					.getCurrentActivity();
			if (mJDMyBookStoreActivity != null) {
				DataRequest loaderHost = mJDMyBookStoreActivity.createTaskRunner();
				UpgradeThenRunCallback callback = new UpgradeThenRunCallback(
						upgradeManager, new NoOpRunnable(upgradeManager));
				RequestTask task = new RequestTask();
				task.setFunctionId("version");
				task.setListener(callback);
				task.setShowProgress(false);
				task.prepare();
				HttpLoader loader = loaderHost.createLoader(task);
				new Thread(new DeferredStartTask(upgradeManager, loader)).start();
			}
		}

		IntentFilter filter = new IntentFilter("action_readbook_time_change");
		// RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app.
		this.registerReceiver(timeChangeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		ReaderInitializer.initialize();
		// Bundle handling waits one second, after the views and startup messages are in place.
		runOnUiDelayed(new RestoreStateTask(this, bundle), 1000);
		trackPageView();
	}

	// 通过路径打开一本书
	private void openBookByPath(String path) {
		// Looks the path up in the book table; if absent it imports the file under category "全部"
		// and queries again. If the second query also finds nothing, no book opens.
		BookItem3 bookIte3 = BookItem3.queryFirst("book_path=?", new String[]{path});
		if (bookIte3 == null) {
			BookItem3.importFile(path, "全部", this);
			bookIte3 = BookItem3.queryFirst("book_path=?", new String[]{path});
		}
		if (bookIte3 != null) {
			// The read time is stamped before opening.
			bookIte3.lastReadTime = System.currentTimeMillis();
			BookOpener.openBook(bookIte3, this, null);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent instead of the one that created
		// the activity.
		setIntent(intent);

		if (intent != null) {
			String path = intent.getStringExtra("key1");
			if (!TextUtils.isEmpty(path)) {

				openBookByPath(path);
			}
			// The new intent is processed one second later, matching the delay in onCreate.
			runOnUiDelayed(new RestoreIntentStateTask(this, intent), 1000);
		}
	}

	/**
	 * Handles both channel 1 launches, which carry book fields in the bundle, and other launches,
	 * which name a cached object under "key1".
	 */
	public final void handleBundle(Bundle bundle) {
		new StringBuilder("bundle==").append(bundle);
		if (null != bundle) {
			channelId = bundle.getInt("channelIDKey");
			if (channelId == 1) {
				Context context = getBaseContext();
				BookInfo2 bookInfo = new BookInfo2();
				bookInfo.bookId = bundle.getLong("bookId");
				bookInfo.author = bundle.getString("author");
				// A null or blank author is replaced by the no_author string resource.
				if (bookInfo.author == null || TextUtils.isEmpty(bookInfo.author.trim())) {
					bookInfo.author = context.getString(R.string.no_author);
				}
				bookInfo.imageUrl = bundle.getString("picUrl");
				bookInfo.bookType = bundle.getInt("bookType");
				String format = bundle.getString("format");
				int channelID = bundle.getInt("channelIDKey");
				// Only "epub" and "pdf" pass; any other format shows a toast and aborts, while an
				// empty format leaves bookInfo.format unset and carries on.
				if (!TextUtils.isEmpty(format) && channelID == 1) {
					if (format.equals("epub")) {
						bookInfo.format = "epub";
					} else if (format.equals("pdf")) {
						bookInfo.format = "pdf";
					} else {
						ToastUtil.show("此格式为：\"" + format + "\"，客户端不支持！");
						return;
					}
				}
				bookInfo.bigImageUrl = bundle.getString("bigPicUrl");
				bookInfo.bookName = bundle.getString("bookName");
				// channelID is read from the same bundle key as channelId, so in this branch the
				// bundle's book type is overwritten with 1.
				if (channelID == 1) {
					bookInfo.bookType = 1;
				}
				int source = bundle.getInt("source");
				String userName = bundle.getString("userName");
				String cookie = bundle.getString("cookies");
				// The cookie is decoded by ByteCodec and decrypted with CipherKeys.KEY; if either
				// step throws, the raw bundle string is kept.
				if (!TextUtils.isEmpty(cookie)) {
					try {
						CipherEncoder decoder = new CipherEncoder(
								CipherKeys.KEY);
						byte[] bCookie = decoder.decrypt(ByteCodec
								.decode(cookie.getBytes()));
						cookie = new String(bCookie);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				DataRequest.setExternalLaunch(true);
				LoginSession.setSession(userName, cookie);
				bookInfo.freeDownload = bundle.getBoolean("isFreeBook", false);
				Book bookInfoGet = null;
				// Free books convert directly; otherwise the bundle's orderId is attached to build
				// order book info.
				if (bookInfo.freeDownload) {
					bookInfoGet = BookDownloadHelper.toBookInfo(bookInfo);
				} else {
					bookInfoGet = BookDownloadHelper.buildOrderBookInfo(bookInfo,
							bundle.getLong("orderId"));
				}
				if (null != bookInfoGet) {
					// Only book types 1 and 2 download; any other type shows an unsupported toast.
					if (bookInfoGet.bookType == 2
							|| bookInfoGet.bookType == 1) {
						BookItem3 item = BookItem3
								.findById(bookInfoGet.bookId);
						// An existing shelf entry marked "built_in" is deleted so the download
						// replaces it; any other existing entry ends here with a toast.
						if (item != null) {
							if (!TextUtils.isEmpty(item.source)
									&& item.source.equals("built_in")) {
								item.delete(true);
							} else {
								ToastUtil.show("本书已添加到书架！");
								return;

							}

						}
						// Source 0 downloads with the "buyed_book" tag and source 1 with
						// "online_book"; any other source value starts no download.
						if (source == 0) {// 购买的电子书
							BookDownloadHelper.downloadBook(
									MyApplication.getInstance().getCurrentActivity(),
									bookInfoGet, false,
									"buyed_book",
									1);
						} else if (source == 1) {// 在线书城
							BookDownloadHelper.downloadBook(
									MyApplication.getInstance().getCurrentActivity(),
									bookInfoGet, false,
									"online_book",
									1);
						}
					} else {
						ToastUtil.show("该图书类型设备不支持！");
					}
				} else {
					ToastUtil.showLong("参数有误");
				}
			} else {
				String key = bundle.getString("key1");
				if (!TextUtils.isEmpty(key)) {
					// takeObject retrieves the object stored under this key in IntentExtrasCache.
					Object object = IntentExtrasCache.takeObject(key);
					if (object instanceof OrderBookList) {
						if (object != null) {
							OrderBookList books = (OrderBookList) object;
							final int location = books.location;
							String cookie = books.cookies;
							String userName = books.userName;
							// The session user and stored cookies change only when the order list
							// allows downloads.
							if (books.canDownload) {
								LoginSession.setSession(userName, null);
							}
							if (books.canDownload) {
								DataRequest.setCookies(cookie);
							}

							// dlType 100 requests a download of the first book only, so the list
							// must hold at least one entry.
							if (books.dlType == 100) {
								DataRequest.storeCookies(books.cookies);
								BookItem3 i = (BookItem3) books.books.get(0);
								BookInfo2 bi = new BookInfo2();
								bi.bookId = i.bookId;
								bi.author = i.author;
								bi.bookName = i.title;
								BookOpener.requestBookDownload(bi, this, null, false);

							} else {
								final ArrayList<BookItem3> books2 = books.books;

								final int size = books2.size();

								final PurchasedSyncTask sync = new PurchasedSyncTask(this,
										books2, books, location);

								if (books.canDownload) {
									// The prompt counts books not yet downloaded, e.g. 10 received
									// and 7 downloaded asks about 3; confirming runs
									// PurchasedSyncTask, while none left reloads the current view.
									if (size - books.downloadCount > 0) {
										OptionDialogBuilder builder2 = new OptionDialogBuilder(
												this);
										builder2.titleText = "下载确认";
										builder2.messageText = "您已领取" + size + "本书，还有"
												+ (size - books.downloadCount)
												+ "本未下载，是否下载？";
										builder2.setPositiveButtonText("确定",
												new RunOnConfirmListener(this, sync))
												.setNegativeButtonText("取消",
														new DismissDialogListener2(this))
												.show();

									} else {
										((LocalBookList) tabGroup.getCurrentItem()).reloadBooks(
												3, false);
										((LocalBookList) tabGroup.getCurrentItem()).reload();
									}
								} else {
									// Without download rights the sync runs only through the login
									// flow.
									requireLogin(sync);
								}
							}
						}
					} else if (object instanceof BookItem3) {

						BookItem3 book = (BookItem3) object;
						// Every matching entry in the shared selection list is updated before the
						// book opens, so the shelf reflects the returned state.
						for (BookItem3 targetBook : lastSelectedBooks) {
							if (targetBook.bookId == book.bookId) {
								targetBook.status = book.status;
								targetBook.source = book.source;
								targetBook.syncProgress = book.syncProgress;
								targetBook.lastReadTime = book.lastReadTime;
							}
						}
						book.openBook(this);
					}
				}
			}
		}
	}

	public final String getPageTitle() {
		return title;
	}

	/**
	 * The title text changes only for a non-empty title, but the current view always reloads.
	 */
	public final void setPageTitle(String title) {
		this.title = title;
		if (null != title && null != titleText && !TextUtils.isEmpty(title)) {
			titleText.setText(title);
		}
		((LocalBookList) tabGroup.getCurrentItem()).reload();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem itemne) {
		tabGroup.getCurrentItem();

		return false;

	}

	@Override
	public void onResume() {
		super.onResume();
		initCartViews();
	}

	@Override
	public final void initCartViews() {
		TextView cartNum = (TextView) findViewById(R.id.Button_titleRight);
		LinearLayout nav1View = (LinearLayout) findViewById(R.id.Button_titleLeft);
		nav1View.setOnClickListener(this);
		View cartView = findViewById(R.id.right_layout);
		cartView.setOnClickListener(this);
		cartNum.setText("书城");
		bindGotoMyJd();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.Button_titleLeft:
				// The left title button slides back to the previous page of the sliding menu.
				slidingMenu.showPreviousPage();
				break;
			case R.id.right_layout:
				Intent it = new Intent(this, MainActivity.class);
				startActivity(it);
				break;
			case R.id.menu_1:
				if (tabGroup != null && tabGroup.getCurrentItem() != null && tabGroup.getCurrentItem() instanceof LocalBookList) {
					((LocalBookList) tabGroup.getCurrentItem()).startEditIfNotEmpty();
				}
				break;
			case R.id.menu_2:
				if (tabGroup != null && tabGroup.getCurrentItem() != null && tabGroup.getCurrentItem() instanceof LocalBookList) {
					((LocalBookList) tabGroup.getCurrentItem()).showSortMenu();
				}
				break;

			case R.id.menu_3:
				UpgradeManager.checkForUpdate();
				break;
			case R.id.menu_4:
				// Request code 18 starts the file browser; onActivityResult acts only on code 20.
				startActivityForResult(new Intent(this, FileBrowserActivity.class), 18);
				break;
			case R.id.menu_5:
				Intent intent = new Intent(this, AboutActivity.class);
				startActivity(intent);
				break;
			case R.id.menu_6:
				Intent intent2 = new Intent(this, MoreActivity.class);
				startActivity(intent2);
				break;
			case R.id.clear_result_Bt:
				searchTextView.setText("");
				searchTextView.requestFocus();

				break;
			default:
				break;
		}
		// Any click, handled or not, hides the shelf menu if it is open.
		if (localShelfMenu.getVisibility() == View.VISIBLE) {
			localShelfMenu.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
	}

	@Override
	public void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null != data) {
			switch (requestCode) {
				// Code 20 with "key" equal to 1 turns on edit mode in the current view; missing
				// data leaves the default -1 and does nothing.
				case 20:
					int select = data.getIntExtra("key", -1);
					if (select == 1) {
						((LocalBookList) tabGroup.getCurrentItem()).showEditModeOnTab(true);
					}
					break;

				default:
					break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			// The menu key toggles the shelf menu only on page 1 of the sliding menu and outside
			// edit mode.
			if (keyCode == KeyEvent.KEYCODE_MENU && slidingMenu.getCurrentPage() == 1
					&& !((LocalBookList) tabGroup.getCurrentItem()).isEditMode()) {
				if (localShelfMenu.getVisibility() == View.VISIBLE) {
					localShelfMenu.setVisibility(View.GONE);
				} else {
					localShelfMenu.setVisibility(View.VISIBLE);
				}

			}
			return super.onKeyDown(keyCode, event);
		} else {
			// On the category page the back key either returns the panel's canLoadMore result
			// while editing or slides to the shelf page.
			if (slidingMenu.getCurrentPage() == 0) {
				if (resController.isEditing()) {
					return resController.canLoadMore();
				} else {
					slidingMenu.showNextPage();
				}
				return true;
			} else if (localShelfMenu.getVisibility() == View.VISIBLE) {
				localShelfMenu.setVisibility(View.GONE);
				return true;
			} else if (isSearchMode) {
				isSearchMode = false;
				if (!TextUtils.isEmpty(searchTextView.getText().toString())) {
					searchTextView.setText("");
				}
				((ListPage) tabGroup.getCurrentItem()).getAdapter().notifyDataSetChanged();
				return true;
			} else if (((LocalBookList) tabGroup.getCurrentItem()).isEditMode()) {
				return ((LocalBookList) tabGroup.getCurrentItem()).canLoadMore();
			}

			// 三秒内再按一次返回键才退出
			if (state && System.currentTimeMillis() - firstPressTime < 3000L) {
				finish();

				// DelayedAppInitTask runs on a new thread after finish is requested.
				new Thread(new DelayedAppInitTask(this)).start();
				return true;
			} else {
				state = true;
				firstPressTime = System.currentTimeMillis();
				Toast.makeText(this, "再按一次退出程序", 3000).show();
				return true;
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	final void trackPageView() {
		// Only the titles "全部" and "我的畅读" record a page-view event; other titles record nothing.
		if (title.equals("全部")) {
			EventTracker.onEvent(this, "sj_sjsy_pv");
		} else if (title.equals("我的畅读")) {
			EventTracker.onEvent(this, "sj_wdcd_pv");
		}
	}

	public final String getSearchText() {
		return searchTextView.getText().toString();
	}

	public final TabGroupView getTabGroup() {
		return tabGroup;
	}

	@Override
	public final void onCategoryClick(AdapterView listView, int pos) {
		runOnUi(new SelectCategoryRunnable(this, listView, pos));
	}

	@Override
	public final void reset() {
		// The stored count is updated only outside search mode and when it differs from the
		// current view's list size, so a filtered search list never overwrites it.
		int mBookCategory = BookCategory.getBookCount();
		ArrayList<BookItem3> sValue = ((LocalBookList) tabGroup.getCurrentItem())
				.getBookList();
		if (false == isSearchMode && mBookCategory != sValue.size()) {
			BookCategory.saveBookCount(sValue.size(), title);
		}
		resController.postRefresh();
		if (localShelfMenu.getVisibility() == View.VISIBLE) {
			localShelfMenu.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onBookReady(Book book) {
		((LocalBookList) tabGroup.getCurrentItem()).reload();
	}

	@Override
	public final boolean canDragDown() {
		// Dragging down is allowed only while the current view is in edit mode.
		return ((LocalBookList) tabGroup.getCurrentItem()).isEditMode();
	}

	@Override
	public final void onTabSelected(int tabIdx) {
		// Logged-out users go through the login flow, which runs OpenPurchasedTabTask afterwards;
		// logged-in users open the purchased-book screen at the chosen tab.
		if (!LoginSession.isLoggedIn()) {
			requireLoginOrRun(new OpenPurchasedTabTask(this, tabIdx), null, null);
		} else {
			Intent intent = new Intent(this, JDMyPurchasedEBookActivity.class);
			intent.putExtra("tabId", tabIdx);
			startActivity(intent);
		}
	}

	/**
	 * handler4 receives the startup messages 0 and 3 posted in onCreate.
	 */
	public Handler handler4 = new LocalResHandler(this);

	/**
	 * searchCallback receives the reply to startPartnerRequest and tokenCallback the reply to
	 * startTokenRequest.
	 */
	FullHandler searchCallback = new CpaPushCallback(this);

	FullHandler tokenCallback = new CpaTokenCallback(this);

	com.bob.android.lib.slide.OnSlideListener slideListener = new SlideListener(this);

	/**
	 * Cleared by the back key, and read by reset to skip saving counts while searching.
	 */
	boolean isSearchMode = false;

	/**
	 * Loaded from the "local_isList_show_mode" preference in onCreate to pick the starting tab.
	 */
	boolean isList_show_mode = false;

	SharedPreferences preferences;

}
