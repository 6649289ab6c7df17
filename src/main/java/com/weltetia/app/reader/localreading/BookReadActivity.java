/*
 * Shows a book in a full-screen reading screen. onCreate takes the book record from
 * IntentExtrasCache under "key", or rebuilds it from the id saved under "key1" after a restart,
 * and copies its fields into the static ReaderConfig. It then wires a PageView, MaskView and
 * PageLoader into a two-screen Workspace whose left screen holds the outline, bookmark and note
 * tabs. Keys and clicks turn pages, switch the toolbar panels for progress, font, brightness and
 * theme, or launch the settings and comment screens, and toolbar show/hide is posted to uiHandler
 * as messages 1 and 2. onResume records the system brightness and rotation state so that onPause
 * and onStop can put it back, and progress and the bookmark page are saved on pause, on back and
 * on instance save.
 */
package com.weltetia.app.reader.localreading;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bob.android.lib.slide.OnSlideListener;
import com.bob.android.lib.slide.Workspace;
import com.elnonex.jebkit.NativeJeb;
import com.elnonex.jebkit.ReadProgress;
import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.action.Marker;
import com.weltetia.app.reader.action.TaskStatus;
import com.weltetia.app.reader.activity.ActivityHolder;
import com.weltetia.app.reader.activity.JDUserCommentsActivity;
import com.weltetia.app.reader.activity.ReadSetActivity;
import com.weltetia.app.reader.helpers.ImageDecoder;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.helpers.ScreenSizeUtil;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.syn.SynHelper;
import com.weltetia.app.reader.data.BookFileStore;
import com.weltetia.app.reader.data.db.BookshelfDao;
import com.weltetia.app.reader.hostsettings.ConfigUtil;
import com.weltetia.app.reader.model.BookInfo2;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.model.ReadSettings;
import com.weltetia.app.reader.plugin.pdf.outline.BookmarkPage;
import com.weltetia.app.reader.plugin.pdf.outline.OutlineItem;
import com.weltetia.app.reader.util.CacheUtil;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.ScreenBrightnessUtils;
import com.weltetia.app.reader.util.keys.KeySettings;
import com.weltetia.app.reader.util.keys.PageKeys;
import com.weltetia.app.reader.util.ui.TabGroupView;
import com.weltetia.app.reader.util.ui.view.BatteryAndTimerView;
import com.weltetia.app.reader.util.ui.view.ColorPickerDialog;
import com.weltetia.app.reader.util.ui.view.ColorPickerView;
import com.weltetia.app.reader.util.ui.view.HorizontalListView;
import com.weltetia.app.reader.util.ui.view.JdBubbleFloatingView;
import com.weltetia.app.reader.util.ui.view.OptionDialogBuilder;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Suppresses the lint warning about the uiHandler field, a Handler subclass instance created for
 * each activity and holding a reference to it.
 */
@SuppressLint("HandlerLeak")
public class BookReadActivity extends MyActivity implements View.OnClickListener, Refreshable {

	/**
	 * Set as the first step of onCreate and cleared as the first step of onDestroy, so getInstance
	 * returns null before creation and after destruction.
	 */
	private static BookReadActivity	instance				= null;
	public static boolean				readingFlag				= false;

	/**
	 * Created in onCreate once pageView exists, and used as the page manager and renderer for both
	 * pageView and maskView; every save, refresh and settings change goes through it.
	 */
	PageLoader						pageLoader;
	/**
	 * Holds the three left-screen tab views in tab order (outline, bookmarks, notes) so that
	 * tabGroup can build its tabs from them; tab 0, the outline, is selected at start.
	 */
	Vector							releasables;
	TabGroupView					tabGroup;
	private MaskView				maskView;
	private JdBubbleFloatingView	bubbleFloatView;
	PageView						pageView;
	Workspace 							workspace;
	Toast								toast;
	private View 						autoScrollView;
	private ImageView					userStateView;

    BatteryAndTimerView batteryAndTimerView;
	View 								toolbarView;
	private TextView 					buyView;
	ImageButton 						addBookmarkButton;
	private View 						seekPageView;
	ImageButton 						seekPageBackButton;
	private TextView 					seekPageNumView;
	private SeekBar 					pageSeekBar;
	/**
	 * Progress fractions in 0..1 that the seek-page back button switches between; they are scaled
	 * by 10000 to match pageSeekBar's range.
	 */
	float 								seekPageNextProgress;
	float 								seekPageLastProgress;
	/**
	 * Records which of the two saved progress values was applied last, so each press of the back
	 * button goes to the other one.
	 */
	boolean 							seekPageShowingLast 	= false;
	/**
	 * Gates the seek-page back button: while false, a press does nothing.
	 */
	boolean 							seekPageEnabled 		= false;

	private View 						fontPanel;
	private View 						brightnessPanel;
	private View 						themePanel;
	/**
	 * Adapter over themeThumbResIds for the horizontal theme list; its selected index mirrors
	 * ReaderConfig.themeIndex, with -1 shown as the last thumbnail.
	 */
	ThemeAdapter 						themeAdapter;
	private HorizontalListView 			themeChoiceList;
	private SeekBar 					brightnessSeekBar;
	private Button 						dayNightButton;

	private ImageView 					fontSizeSelectedIcon;
	private ImageView 					brightnessSelectedIcon;
	private ImageView 					themeSelectedIcon;
	private ImageView 					commentSelectedIcon;
	private ImageView 					moreSettingSelectedIcon;


	/**
	 * Returns the activity between onCreate and onDestroy, otherwise null.
	 */
	public static BookReadActivity getInstance() {
		return instance;
	}

	/**
	 * Read from the "key2" extra; when true, every finish path wraps finish() in
	 * overridePendingTransition(0, 0) calls so the screen closes without an animation.
	 */
	private boolean					finishWithoutAnim	= false;
	/**
	 * True only for a "built_in" book while the "singleBookPack" config flag is on; it enables the
	 * buy button and the retry-purchase dialog at the end of the book.
	 */
	private boolean					singleBookPack	= false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Published before any other setup so that code reached during onCreate can already find
		// this activity through getInstance.
		instance = this;

		if (getIntent() != null)
			finishWithoutAnim = getIntent().getBooleanExtra("key2", false);
		ActivityHolder.setCurrentActivity((Activity) this);
		// Loads the stored reader settings into ReaderConfig; the window flags, orientation and
		// brightness below all read from it.
		ReaderConfig.init(this);

		// Must run before setContentView, which comes later in this method, or the platform
		// rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 全屏
		if (!ReaderConfig.showStatusBar)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setRequestedOrientation(ReaderConfig.orientation);
		// A stored brightness outside 10..225 is treated as unset and replaced with the current
		// system brightness. For example, 0 or 240 both become whatever ScreenBrightnessUtils
		// reports.
		if (ReaderConfig.brightness < 10 || ReaderConfig.brightness > 225) {
			systemBrightness = ScreenBrightnessUtils.getBrightness((Context) this);
			ReaderConfig.brightness = systemBrightness;
		}

		// Runs after the window feature and flags are set, because those must be in place before
		// the content view is created.
		super.onCreate(savedInstanceState);

		// After the process is recreated, the cached book object is gone, so the book is looked up
		// again by the id saved in onSaveInstanceState and placed in a fresh cache entry under a
		// new key.
		if (savedInstanceState != null) {
			long id = savedInstanceState.getLong("key1");
			BookItem3 item = BookItem3.findById(id);
			Intent intent = new Intent();
			String key = IntentExtrasCache.generateKey();
			IntentExtrasCache.putObject(key, item);
			intent.putExtra("key", key);
			setIntent(intent);
		} else {
			// An id under "key1" (default -1) lets callers open a book by database id alone; it is
			// converted into the same cache-key form the rest of onCreate reads.
			long id = getIntent().getLongExtra("key1", -1);
			if (id > -1) {
				BookItem3 item = BookItem3.findById(id);
				Intent intent = new Intent();
				String key = IntentExtrasCache.generateKey();
				IntentExtrasCache.putObject(key, item);
				intent.putExtra("key", key);
				setIntent(intent);
			}
		}
		// The content view is the workspace layout; the reading page and the outline menu are
		// inflated separately below and handed to the workspace as its two screens.
		setContentView(R.layout.activity_multislide_workspace);

		RelativeLayout home = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_book_read, null);
		View menu = LayoutInflater.from(this).inflate(R.layout.activity_epub_outline, null);

		workspace = (Workspace) findViewById(R.id.workspace);
		int width = ScreenSizeUtil.getActivityDisplayWidth(this);
		// The menu screen covers all but one fifth of the width, and that fifth stays visible as
		// the peek strip. For example, with a 1080 px width the peek is 216 and the menu 864.
		int menuLeftPadding = (width / 5);
		workspace.setPeekWidth(menuLeftPadding);
		workspace.setupScreens(menu, home, workspaceListener, width - menuLeftPadding, 0);
		userStateView = (ImageView) findViewById(R.id.userState);

		ReaderConfig.applyDisplaySettings(this);
		// Only indices strictly between 0 and the last thumbnail index get a rendered background
		// file, so with 13 thumbnails indices 1..11 reach setThemeBackground.
		if (ReaderConfig.themeIndex < themeThumbResIds.length - 1 && ReaderConfig.themeIndex > 0) {
			setThemeBackground(ReaderConfig.themeIndex);
		}
		Intent intent = getIntent();
		File FontTest;
		if (intent != null) {
			String key = intent.getStringExtra("key");
			// takeObject consumes the cached entry, so the key is used once; a missing or stale
			// key yields null and the toast-and-finish branch below.
			BookItem3 bookItem = (BookItem3) IntentExtrasCache.takeObject(key);

			if (bookItem != null) {
				FontTest = new File(bookItem.filePath);
				// A record whose file has been removed from disk is reported with a toast and the
				// activity is closed instead of opening the book.
				if (!FontTest.exists()) {
					Toast.makeText(this, getString(R.string.fail_open_book), Toast.LENGTH_SHORT).show();
					if (finishWithoutAnim) {
						overridePendingTransition(0, 0);
						finish();
						overridePendingTransition(0, 0);
					} else
						finish();
				} else {

					// From here the book's fields are copied into static ReaderConfig fields,
					// which the loader, note queries and destroy-time sync all read instead of the
					// BookItem3 itself.
					ReaderConfig.bookId = bookItem.bookId;
					ReaderConfig.format = bookItem.fileType;
					ReaderConfig.filePath = bookItem.filePath;
					// An empty storePath falls back to BookFileStore's default location.
					if (!TextUtils.isEmpty(bookItem.storePath))
						ReaderConfig.storePath = bookItem.storePath;
					else
						ReaderConfig.storePath = BookFileStore.getDefaultPath();
					ReaderConfig.coverPath = bookItem.coverPath;
					ReaderConfig.bookName = bookItem.title;
					ReaderConfig.author = bookItem.author;
					ReaderConfig.bookSize = bookItem.getTotalSize();
					ReaderConfig.bookUrl = bookItem.url;
					ReaderConfig.publisher = bookItem.publisher;
				
					if(bookItem.source.equals("online_book"))
					{
						// A non-null onlineBook marks the session as online reading; later code
						// checks it to attach the network callback, the sync adapter and the
						// seek-bar enabling rule.
						onlineBook = new TaskStatus();
					}				
					if(bookItem.source.equals("built_in") && ConfigUtil.getBoolean("singleBookPack", Boolean.valueOf(false)))
					{
						singleBookPack = true;
						// Starts the price lookup for the built-in book; the resulting prices are
						// the ones read from ReaderConfig in showEndOfBookPrompt.
						BookPurchase.fetchPrices(bookItem.bookId, this, false);
					}
						
					ReaderConfig.orderId = bookItem.orderId;
					ReaderConfig.userId = bookItem.userPin;
					// 书籍批注
					ReaderConfig.notes = NoteEntry.queryByBook(ReaderConfig.bookId);

				}
			} else {
				Toast.makeText(this, getString(R.string.fail_open_book), Toast.LENGTH_SHORT).show();
				if (finishWithoutAnim) {
					overridePendingTransition(0, 0);
					finish();
					overridePendingTransition(0, 0);
				} else
					finish();
			}

		}

		// Creates a loader only when no reading controller exists; onDestroy sets
		// ReadingController.instance back to null so the next opened book gets a new one.
		if (ReadingController.instance == null)
			new LocalBookLoader();

		BookmarkDrawer.initialize(this);

		// 初始化NativeJeb
		NativeJeb.getInstance();

		// The tab views are added in the order the tabs appear; tabGroup indexes them by position.
		releasables = new Vector<>();
		ViewGroup cl = (ViewGroup) menu.findViewById(R.id.contentLayout);

		// 添加目录Tab
		releasables.add(new OutlineListView(this, cl));
		releasables.add(new BookmarkPage(this, cl, BookmarkPage.MODE_PAGE));
		releasables.add(new NoteListView(this, cl));

		tabGroup = (TabGroupView) menu.findViewById(R.id.item_tab_3_item);
		// Tabs are built from releasables and tab 0, the outline list, is shown first.
		tabGroup.setTabItems(releasables);
		tabGroup.selectTab(0);

		autoScrollView = findViewById(R.id.autoScrollControlView);
		
	
		fontSizeSelectedIcon = (ImageView) findViewById(R.id.menu_font_size_selected);
		brightnessSelectedIcon = (ImageView) findViewById(R.id.menu_book_brightness_selected);
		themeSelectedIcon = (ImageView) findViewById(R.id.menu_book_theme_selected);
		commentSelectedIcon = (ImageView) findViewById(R.id.menu_book_comment_selected);
		moreSettingSelectedIcon = (ImageView) findViewById(R.id.menu_more_setting_selected);
		
		addBookmarkButton = (ImageButton) findViewById(R.id.add_bookmark_bt);
        buyView = (TextView) findViewById(R.id.buy);
        toolbarView= findViewById(R.id.toolbar);
		// The toolbar starts hidden; the menu key, back key and buttons show or hide it through
		// uiHandler messages 1 and 2.
		toolbarView.setVisibility(View.GONE);
		toolbarView.setClickable(true);
		// The seek, theme, font and brightness panels are all added to this frame;
		// setPanelVisibility shows at most the ones it is asked for and hides the rest.
		final FrameLayout topMenu = (FrameLayout) findViewById(R.id.bottom_toolbar_upper);

		seekPageView = LayoutInflater.from(this).inflate(R.layout.epubreader_seekpage_view, null);
		topMenu.addView(seekPageView);
		seekPageBackButton = (ImageButton) seekPageView.findViewById(R.id.seek_page_back);
		seekPageBackButton.setOnClickListener(this);

		themePanel = LayoutInflater.from(this).inflate(R.layout.epubreader_theme_view2, null);
		topMenu.addView(themePanel);
		themePanel.setVisibility(View.GONE);

		themeChoiceList = (HorizontalListView) themePanel.findViewById(R.id.reader_bg_theme_choice);

		themeAdapter = new ThemeAdapter(this, themeThumbResIds);
		// A themeIndex of -1 selects the last thumbnail, which uses the same drawable as index 0.
		int selectedThemeIndex = ReaderConfig.themeIndex == -1 ? themeThumbResIds.length - 1 : ReaderConfig.themeIndex;
		themeAdapter.setSelectedIndex(selectedThemeIndex);
		themeChoiceList.setAdapter(themeAdapter);
		themeChoiceList.setSelection(selectedThemeIndex);

		fontPanel = LayoutInflater.from(this).inflate(R.layout.epubreader_font_view2, null);
		topMenu.addView(fontPanel);
		fontPanel.setVisibility(View.GONE);

		brightnessPanel = LayoutInflater.from(this).inflate(R.layout.epubreader_brightness_view2, null);
		topMenu.addView(brightnessPanel);
		brightnessPanel.setVisibility(View.GONE);

		brightnessSeekBar = (SeekBar) brightnessPanel.findViewById(R.id.brightness_seekbar);
		// The brightness bar runs 0..100; setPanelVisibility and adjustBrightness map
		// ReaderConfig.brightness 10..225 onto it.
		brightnessSeekBar.setMax(100);

		dayNightButton = (Button) brightnessPanel.findViewById(R.id.change_day_or_night_mode);
		dayNightButton.setOnClickListener(this);

		pageSeekBar = (SeekBar) seekPageView.findViewById(R.id.page_seekbar);
		seekPageNumView = (TextView) seekPageView.findViewById(R.id.seekpage_view_page_num);

		// The battery/clock view follows the showBattery setting and the current night mode from
		// the start.
		batteryAndTimerView = (BatteryAndTimerView) findViewById(R.id.batteryAndTimer);
		if (!ReaderConfig.showBattery)
			batteryAndTimerView.setVisibility(View.GONE);
		batteryAndTimerView.setNightMode(ReaderConfig.nightMode);
		
	
		// The buy button appears only when this is a single-pack built-in book and the config flag
		// is still on.
		if(singleBookPack && ConfigUtil.getBoolean("singleBookPack", Boolean.valueOf(false))){
			buyView.setVisibility(View.VISIBLE);
			buyView.setOnClickListener(new ToolbarClickListener(this));
		}
			
		toolbarView.findViewById(R.id.middle_toolbar).setOnClickListener(new HideMenuClickListener(this));

		brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));

		pageSeekBar.setOnSeekBarChangeListener(new ProgressSeekBarListener(this));

		themeChoiceList.setOnItemClickListener(new ThemeItemClickListener(this));

		themeChoiceList.setOnItemLongClickListener(new ThemeItemLongClickListener(this));

		if (getLastNonConfigurationInstance() != null) {
			int currentIndex = (Integer) getLastNonConfigurationInstance();
		}

		// The bubble view is shared by the mask and page views so that either can show or hide the
		// same floating bubbles.
		bubbleFloatView = (JdBubbleFloatingView) home.findViewById(R.id.bubbleFloatView);

		maskView = (MaskView) findViewById(R.id.maskView);
		maskView.setFocusable(true);
		maskView.setFocusableInTouchMode(true);
		maskView.setBubbleView(bubbleFloatView);

		// pageView and maskView hold references to each other and both use pageLoader; the setters
		// below must all run before the first page is drawn.
		pageView = (PageView) findViewById(R.id.curl);
		pageView.setBubbleView(bubbleFloatView);
		maskView.setPageView(pageView);

		pageLoader = new PageLoader(pageView, this);

		// For online books the loader gets the task status so that it can query the network state
		// before it loads content.
		if (onlineBook != null) {
			onlineBook.listener = new NetworkCheckCallback(this);
			pageLoader.readerState = onlineBook;
		}

		pageView.setMaskView(maskView);
		pageView.setPageManager(pageLoader);
		maskView.setPageRenderer(pageLoader);
		// The page listener and this activity, as the page renderer's Refreshable, are installed
		// last, after the loader and mask are attached.
		pageView.setPageListener(new PageTurnListener(this, (byte) 0));
		pageView.setBackgroundColor(Color.BLACK);
		pageView.setBackgroundMode(ReaderConfig.pageTurnMode);
		pageView.setPageRenderer(this);
		// Lets the workspace hand touch events to the page view instead of always treating them as
		// screen slides.
		workspace.setInterceptView(pageView);

		// A sync adapter is created only for online books, after the rest of the setup is done.
		if (onlineBook != null) {
			onlineSyncHelper = new ReaderEventAdapter(this);
		}

	}

	/**
	 * Builds the online-connection dialog for a task status: status 1 and 2 get the authority
	 * message with a cancel button (with different listeners), and -1 gets the network message
	 * with a button leading to network settings. Any other status gets only the positive button
	 * and no texts.
	 */
	public static void showOnlineConnectDialog(final TaskStatus taskStatus, final MyActivity activity) {
		OptionDialogBuilder dialog = new OptionDialogBuilder(activity);
		if (taskStatus.status == 1) {
			dialog.messageText = activity.getString(R.string.online_reading_connect);
			dialog.titleText = activity.getString(R.string.read_authority);
			dialog.setNegativeButtonText(activity.getString(R.string.cancel),
					new DialogCancelListener(taskStatus));
		} else if (taskStatus.status == -1) {
			dialog.titleText = activity.getString(R.string.net_connect);
			dialog.messageText = activity.getString(R.string.is_connect_net);
			dialog.setNegativeButtonText(activity.getString(R.string.set_net_connect),
					new WirelessSettingsDialogListener(taskStatus,activity));
		} else if (taskStatus.status == 2) {
			dialog.messageText = activity.getString(R.string.online_reading_connect);
			dialog.titleText = activity.getString(R.string.read_authority);
			dialog.setNegativeButtonText(activity.getString(R.string.cancel), new DialogDismissListener(
					taskStatus));
		}

		// Every status gets the same positive "connect" button and cancel listener, both bound to
		// the same TaskStatus.
		dialog.setPositiveButtonText(activity.getString(R.string.connect), new DialogConfirmListener(taskStatus));
		dialog.cancelListener = new DialogDismissCallback(taskStatus);
		// The dialog is shown only while cancelled is false and the flag is then set, so a given
		// TaskStatus shows this dialog at most once until some other code resets it.
		if (taskStatus.cancelled == false) {
			dialog.create().show();
			taskStatus.cancelled = true;
		}
	}

	/**
	 * Holds whether system accelerometer rotation was already on at the last onResume; when it was
	 * off, the screen re-enables it for orientation value 2 and onPause turns it off again.
	 */
	private boolean	fullscreenActive					= false;

	/**
	 * Refreshes and re-renders the pages before pausing, releases the screen-on lock, restores
	 * rotation, pauses the page view and saves the bookmark page.
	 */
	@Override
	public void onPause() {

				pageView.refreshPages();
				pageView.requestRender();

				super.onPause();
				ScreenBrightnessUtils.releaseScreenLock(this);
				if(!fullscreenActive)
					ScreenBrightnessUtils.disableAccelerometerRotation(this);
			
				pageView.onPause();
				

				// The bookmark page is saved on every pause, so leaving the app without pressing
				// back still keeps the position.
				pageLoader.saveBookmarkPage();	
			
	}

	/**
	 * System brightness read in onResume, before this screen changes it; onStop and the
	 * system-follow toggle set it back.
	 */
	private int							savedBrightness	= 0;

	@Override
	protected void onStop() {

		super.onStop();
		// Puts back the system brightness mode captured in onResume: automatic mode with the saved
		// level if it was on, otherwise manual mode.
		if (systemAutoBrightness)
		{
			ScreenBrightnessUtils.startAutoBrightness(this);
			ScreenBrightnessUtils.setBrightness(this, savedBrightness);
		}
		else
		{
			ScreenBrightnessUtils.stopAutoBrightness(this);	
		}

	}

	/**
	 * Each resume re-reads the system rotation, auto-brightness and level before applying the
	 * reader's own values, so onStop always restores what was in force just before.
	 */
	@Override
	public void onResume() {
				super.onResume();
				pageView.onResume();

				if (null != pageView)
					pageView.reloadIfReady();		

				ScreenBrightnessUtils.keepScreenOn(this, ReaderConfig.screenOnTime);
				// Reads rotation and brightness state before any of it is changed below;
				// reordering these lines would capture the reader's values instead of the
				// system's.
				fullscreenActive = ScreenBrightnessUtils.isAccelerometerRotation((Context) this);
				systemAutoBrightness  = ScreenBrightnessUtils.isAutoBrightness((Context) this);
				savedBrightness = ScreenBrightnessUtils.getBrightness((Context) this);
				// In follow-system mode, auto-brightness is turned on. Otherwise auto mode is
				// stopped if it was on, and the reader's 10..225 level is applied.
				if (ReaderConfig.followSystemBrightness)
				{
					ScreenBrightnessUtils.startAutoBrightness(this);
				}
				else
				{
					if (systemAutoBrightness)
					{
						ScreenBrightnessUtils.stopAutoBrightness(this);
					}
					ScreenBrightnessUtils.setBrightness(this, ReaderConfig.brightness);
				}
				// Orientation value 2 needs accelerometer rotation, so it is switched on here when
				// the system had it off.
				if (!fullscreenActive && ReaderConfig.orientation == 2)
					ScreenBrightnessUtils.enableAccelerometerRotation(this);
			
	}

	/**
	 * The current page number is kept across a configuration change, but onCreate doesn't use it.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		return Integer.valueOf(pageView.getCurrentPage());
	}

	/**
	 * Stores only the book id under "key1", which onCreate uses to rebuild the cached book, and
	 * saves read progress before the state is written.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		outState.putLong("key1", ReaderConfig.bookId);
		pageLoader.saveReadProgress();

		super.onSaveInstanceState(outState);
	}

	/**
	 * Recomputes the menu and peek widths from the new display width with the same one-fifth rule
	 * as onCreate, and closes the selection menu so it isn't left in the wrong place.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		int width = ScreenSizeUtil.getActivityDisplayWidth(this);
		int menuLeftPadding = (width / 5);
		workspace = (Workspace) findViewById(R.id.workspace);
		workspace.setMenuWidth(width - menuLeftPadding);
		workspace.setPeekWidth(menuLeftPadding);
		workspace.refreshLayout();
		if (maskView.getVisibility() == View.VISIBLE)
			maskView.setSelectionMenuShown(false);

	}

	/**
	 * Clears the static instance and the current-activity holder first, then frees the loader,
	 * notes, prices, native engine, bookmark drawer and reading controller, all of which are
	 * shared through static state.
	 */
	@Override
	protected void onDestroy() {

		instance = null;
		ActivityHolder.setCurrentActivity((Activity) null);

		super.onDestroy();

		pageLoader.releaseResources();

		ReaderConfig.notes = null;

		if (pageView != null) {
			PageView pv = pageView;
		}

		if (maskView.getVisibility() == View.VISIBLE) {
			maskView.setSelectionMenuShown(false);
		}

		// Prices fetched for this book are reset so that the next book doesn't show them in its
		// end-of-book prompt.
		ReaderConfig.jdPrice = "";
		ReaderConfig.marketPrice = "";
		// 释放NativeJeb
		NativeJeb.releaseInstance();

		BookmarkDrawer.release();
		if (ReadingController.instance != null) {
			ReadingController.instance = null;
		}
		// Read before the temp-file check so that the sync decision below can test whether the
		// book is built-in.
		BookItem3 book = BookItem3.findById(ReaderConfig.bookId);

		//释放缓存的临时文件
		if(ReaderConfig.bookId < 0 && ReaderConfig.filePath.endsWith("LeBook.txt"))
		{
		// Only a negative-id book whose path ends in "LeBook.txt" is treated as a temporary file
		// and deleted on exit.
		File file = new File(ReaderConfig.filePath);
			if(file.isFile()&&file.exists())
				file.delete();
		}
		/** 手动开启一次同步 */

		if (ReaderConfig.bookId > 0 && book != null && !book.source.equals("built_in"))
			SynHelper.startBookSync(this, ReaderConfig.bookId, true);

	}

	/**
	 * Back and menu presses first close the selection mask, then any floating bubbles; only when
	 * neither is showing do the menu, back, volume and page keys take effect.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (maskView.getVisibility() == View.VISIBLE) {
			// 如果点击或者其他,,取消热区选择
			maskView.setSelectionMenuShown(false);
			return true;
		} else if (bubbleFloatView.isShowing()) {
			// 关闭所有浮动气泡
			bubbleFloatView.hideBubbles();
			return true;
		} else {

			// The menu key is ignored while the outline screen (screen 0) is showing or a page
			// turn is in progress; otherwise it posts message 1 when the toolbar is hidden and 2
			// when it is shown.
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				if(workspace.getCurrentScreen() == 0)
					return true;
				if (pageView.isBusy())
					return true;

				if (toolbarView.getVisibility() == View.GONE)
					uiHandler.obtainMessage(1).sendToTarget();
				else
					uiHandler.obtainMessage(2).sendToTarget();
			} else {

				// Back is always consumed. It hides the toolbar if shown, slides back from the
				// outline screen, or saves progress and finishes; when the book isn't opened or a
				// page is moving, it does nothing.
				if (keyCode == KeyEvent.KEYCODE_BACK) {

					if(pageLoader.isBookOpened())
					{
						if(!pageView.isBusy())
						{
							if (toolbarView.getVisibility() == View.VISIBLE) {
								uiHandler.obtainMessage(2).sendToTarget();
								return true;
							} else if (workspace.getCurrentScreen() == 0) {
								// Slides to the reading screen (index 1) over 500 ms instead of
								// closing the activity.
								workspace.snapToScreen(1, 500);
								return true;
							} else if(!pageView.isBusy())
							{
								// Progress and the bookmark page are saved before finish so that
								// the bookshelf sees the final position.
								pageLoader.saveReadProgress();
								pageLoader.saveBookmarkPage();
								if (finishWithoutAnim) {
									overridePendingTransition(0, 0);
									finish();
									overridePendingTransition(0, 0);
								}
								else
								{
									finish();
								}
							}
						}
					}
				
					return true;
				}

				// Volume keys and the configured page keys turn pages only when volume paging is
				// enabled; otherwise they go to the default handling, such as volume change.
				if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
						|| PageKeys.isPageKey(keyCode)) {
					if (ReaderConfig.volumeKeyPaging) {

						// Volume-up always turns back. Any other key turns forward when
						// forward-only is set or when neither the key nor the event counts as
						// "previous page"; for example, volume-down without forward-only turns
						// forward unless PageKeys marks it as previous.
						if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && (KeySettings.isForwardOnly()
								|| !PageKeys.isPreviousPageKey(keyCode) && !PageKeys.isPreviousPageEvent(keyCode, event))) {
							pageView.turnPageFromEdge(true);
						} else {
							pageView.turnPageFromEdge(false);
						}
						// Refreshes the percent label and seek bar from the right-hand frame after
						// the turn.
						updateProgressText(getReadProgress(true), true);
						return true;
					} else
						return super.onKeyDown(keyCode, event);
				} else if (keyCode == KeyEvent.KEYCODE_POWER || keyCode == KeyEvent.KEYCODE_ENDCALL)
					return super.onKeyDown(keyCode, event);
			}

		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns to the reading screen, then jumps to the outline entry on a separate thread so that
	 * the slide and the page layout don't block each other.
	 */
	public final void jumpToOutline(OutlineItem item) {
		workspace.snapToScreen(1, 500);
		new CatalogJumpThread(this, item).start();
	}

	/**
	 * Same slide-then-thread pattern as jumpToOutline, with an analytics event recorded for the
	 * note jump.
	 */
	public final void jumpToNote(BookItem b) {
		workspace.snapToScreen(1, 500);

		com.analytics.tracker.EventTracker.onEvent(this, "点击笔记跳转");

		new BookmarkJumpThread(this, b).start();
	}
	/**
	 * At the last page: show the buy dialog when a price was fetched, a retry dialog when this is
	 * a single-pack book without a price yet, and otherwise a plain "last page" toast.
	 */
	public final void showEndOfBookPrompt(){
		
		if(!TextUtils.isEmpty(ReaderConfig.jdPrice))
		{
			BookPurchase.showBuyDialog(ReaderConfig.marketPrice, ReaderConfig.jdPrice, ReaderConfig.bookId);
		}
		else if(singleBookPack)
		{
			long bookId = ReaderConfig.bookId;
			// The dialog is built on the application's current activity rather than on this one.
			MyActivity activity = MyApplication.getInstance().getCurrentActivity();
			Resources resources = activity.getResources();
			OptionDialogBuilder dialog = new OptionDialogBuilder(activity);
			dialog.titleText = resources.getString(R.string.buynotice);
			dialog.messageText = "请确定网络连接，再重试！";
			// Retry re-runs the purchase flow for the captured book id; cancel only closes the
			// dialog.
			dialog.setPositiveButtonRes(R.string.retry, new RetryPurchaseListener(bookId, activity));
			dialog.setNegativeButtonRes(R.string.cancel, new CancelPurchaseListener());
			dialog.show();
		}
		else 
		{
			ToastUtil.show(getString(R.string.already_arrived_last_page));
		}
		
	}
	/**
	 * Unlike jumpToAnnotation, this one first slides back to the reading screen and uses the
	 * delayed jump thread.
	 */
	public final void jumpToBookmark(BookItem b) {
		workspace.snapToScreen(1, 500);
		new DelayedBookmarkJumpThread(this, b).start();
	}

	/**
	 * Jumps without sliding the workspace, for annotations reached while the reading screen is
	 * already shown.
	 */
	public final void jumpToAnnotation(BookItem b) {
		new ImmediateBookmarkJumpThread(this, b).start();
	}

	/**
	 * Re-queries the book's notes and redraws the page so that note highlights match the database.
	 */
	public final void reloadNotes() {
		ReaderConfig.notes = NoteEntry.queryByBook(ReaderConfig.bookId);
		pageLoader.refreshPage();
	}

	/**
	 * Results without data are ignored; request 14 carries the settings screen result and 21 a new
	 * note with the notes it absorbed, both fetched from IntentExtrasCache by the returned "key".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (requestCode) {
			// Matches startActivityForResult(..., 14) from the more-settings button; each returned
			// setting is copied back into ReaderConfig, applied to the window and views, and
			// saved.
			case 14: {
				ReadSettings params = (ReadSettings) IntentExtrasCache.takeObject(data.getStringExtra("key"));
				if (params != null) {
					ReaderConfig.volumeKeyPaging = params.volumePage;
					ReaderConfig.pageTurnMode = params.pageMode;
					ReaderConfig.showStatusBar = params.statusBar;
					ReaderConfig.showBattery = params.timePower;
					ReaderConfig.pageAnimationEnabled = params.pageAnimation;
					ReaderConfig.screenOnTime = params.standby;
					// A font change cancels the loader's pending render so that pages are laid out
					// again with the new font file.
					if (params.fontChanged) {
						ReaderConfig.fontPath = params.currentPluginFont.getFileName();
						pageLoader.cancelPendingRender();
					}
					pageView.setBackgroundMode(ReaderConfig.pageTurnMode);
					// Orientation is applied only when it changed, and rotation is switched on
					// first when the new value is 2 and the system had it off.
					if (ReaderConfig.orientation != params.orientation) {
						ReaderConfig.orientation = params.orientation;
						if (!fullscreenActive && ReaderConfig.orientation == 2)
							ScreenBrightnessUtils.enableAccelerometerRotation(this);
						setRequestedOrientation(ReaderConfig.orientation);
					}
					// Showing the status bar sets FORCE_NOT_FULLSCREEN while clearing FULLSCREEN
					// within the same mask; hiding it sets FULLSCREEN again.
					if (ReaderConfig.showStatusBar)
						getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
					else
						getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
					if (ReaderConfig.showBattery)
						batteryAndTimerView.setVisibility(View.VISIBLE);
					else
						batteryAndTimerView.setVisibility(View.GONE);
					// Persists all applied settings in one call after the window has been updated.
					ReaderConfig.saveReadSettings(this);
				}
				break;
			}
			// Adds the returned note to the right-hand page and to ReaderConfig.notes, deletes
			// each note it was merged from, and moves their spans under the new note before
			// redrawing.
			case 21: {
				NoteShareUtil span = (NoteShareUtil) IntentExtrasCache.takeObject(data.getStringExtra("key"));
				ReaderState content = pageView.getRightPageInfo();
				// prepare() runs before getType() is checked, so the type test sees the prepared
				// note.
				span.note.prepare();
				// Only type-2 notes on a page that has a bookmark list are merged; other results
				// just lead to the redraw check below.
				if (content.bookmarkList != null && span.note.getType() == 2) {
					ReaderConfig.notes.add(span.note);
					content.bookmarkList.add(span);
					// Each merged note is deleted from the database and removed from both lists,
					// and every one of its spans is pointed at the new note and appended to its
					// span list.
					ArrayList merged = span.bookmarks;
					int size = merged.size();
					if (size > 0) {
						for (int i = 0; i < size; i++) {
							NoteShareUtil old = (NoteShareUtil) merged.get(i);
							NoteEntry.delete(old.note.getId());
							content.bookmarkList.remove(old);
							ReaderConfig.notes.remove(old.note);
							// 将被合并笔记的片段移到新笔记下
							for (NoteShareUtil moved : (ArrayList<NoteShareUtil>) old.note.spans) {
								moved.note = span.note;
								span.note.spans.add(moved);
							}
						}
					}
				}
				// A redraw is requested only when the page bitmap still exists and hasn't been
				// recycled.
				if (content != null && content.pageBitmap != null && !content.pageBitmap.isRecycled() && span.note != null) {
					pageView.refreshPages();
					pageView.requestRender();
				}
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Theme thumbnails shown in the theme list, 13 entries; index 0 and the last index use the
	 * same default drawable, and the last one also stands for themeIndex -1.
	 */
	public static final int[]	themeThumbResIds	= { R.drawable.epub_theme_dedault_bg, R.drawable.epub_theme_better_smaller_bg, R.drawable.epub_theme_normal__smaller_bg,
															R.drawable.epub_theme_blue_smaller_bg, R.drawable.epub_theme_green_smaller_bg,
															R.drawable.epub_theme_grid_smaller_bg, R.drawable.epub_theme_latticeback_smaller_bg,
															R.drawable.epub_theme_jazzblue_smaller_bg, R.drawable.epub_theme_lightgreen_smaller_bg,
															R.drawable.epub_theme_pink_heart_smaller_bg, R.drawable.epub_theme_pink_smaller_bg,
															R.drawable.epub_theme_skinyellow_smaller_bg, R.drawable.epub_theme_dedault_bg, };

	/**
	 * Full-size theme backgrounds, 11 entries, indexed by theme position minus 1, so position 1
	 * maps to entry 0 and position 11 to entry 10.
	 */
	public static final int[]	themeBgResIds		= { R.drawable.epub_theme_better_bg, R.drawable.epub_theme_normal_bg, R.drawable.epub_theme_blue_bg,
															R.drawable.epub_theme_green_bg, R.drawable.epub_theme_grid_bg, R.drawable.epub_theme_latticeback_bg,
															R.drawable.epub_theme_jazzblue_bg, R.drawable.epub_theme_lightgreen_bg, R.drawable.epub_theme_pink_heart_bg,
															R.drawable.epub_theme_pink_bg, R.drawable.epub_theme_skinyellow_bg, };

	/**
	 * Directory on external storage where rendered theme backgrounds are cached between sessions.
	 */
	public static final String	imageDir			= Environment.getExternalStorageDirectory().getPath() + "/jdreader/IMG/";

	/**
	 * Hides every panel and selection icon first, then shows just the requested ones, so two calls
	 * in a row never leave a stale panel open.
	 */
	final void setPanelVisibility(boolean seekPage, boolean font, boolean brightness, boolean theme, boolean comment, boolean moreSetting) {
		brightnessPanel.setVisibility(View.GONE);

		fontPanel.setVisibility(View.GONE);
		themePanel.setVisibility(View.GONE);
		seekPageView.setVisibility(View.GONE);
		fontSizeSelectedIcon.setVisibility(View.INVISIBLE);
		brightnessSelectedIcon.setVisibility(View.INVISIBLE);
		themeSelectedIcon.setVisibility(View.INVISIBLE);
		commentSelectedIcon.setVisibility(View.INVISIBLE);
		moreSettingSelectedIcon.setVisibility(View.INVISIBLE);

		if (seekPage) {
			seekPageView.setVisibility(View.VISIBLE);
			// The seek bar works in ten-thousandths of the book, matching updateProgressText's
			// value * 10000.
			pageSeekBar.setMax(10000);
			float value = getReadProgress(true);
			updateProgressText(value, true);
			// For an online book, the page-step buttons and seek bar are disabled when
			// notifyAndCheck returns false, and enabled otherwise.
			if(onlineBook != null && !onlineBook.notifyAndCheck())
			{
				seekPageView.findViewById(R.id.book_nav_minus).setEnabled(false);
				seekPageView.findViewById(R.id.book_nav_plus).setEnabled(false);
				pageSeekBar.setEnabled(false);
			
			}
			else
			{
				seekPageView.findViewById(R.id.book_nav_minus).setEnabled(true);
				seekPageView.findViewById(R.id.book_nav_plus).setEnabled(true);
				pageSeekBar.setEnabled(true);	
			}
				
			
		}

		if (font) {
			com.analytics.tracker.EventTracker.onEvent(this, "字体设置");
			fontPanel.setVisibility(View.VISIBLE);
			fontSizeSelectedIcon.setVisibility(View.VISIBLE);
		}

		if (brightness) {
			brightnessPanel.setVisibility(View.VISIBLE);
			if (ReaderConfig.nightMode) {
				dayNightButton.setBackgroundResource(R.drawable.switch_on);
			} else {
				dayNightButton.setBackgroundResource(R.drawable.switch_off);
			}
			// Maps brightness 10..225 onto the 0..100 bar with integer division. For example, 117
			// gives 100 * 107 / 215 = 49, 10 gives 0 and 225 gives 100.
			brightnessSeekBar.setProgress(brightnessSeekBar.getMax() * (ReaderConfig.brightness - 10) / 215);
			brightnessSelectedIcon.setVisibility(View.VISIBLE);
			// In follow-system mode the label is highlighted and the manual controls are disabled;
			// the same states are set by the system_bright_follow click.
			if (ReaderConfig.followSystemBrightness) {
				((TextView) brightnessPanel.findViewById(R.id.system_follow)).setTextColor(0xff33bad7);
				brightnessPanel.findViewById(R.id.light_minus).setEnabled(false);
				brightnessPanel.findViewById(R.id.light_plus).setEnabled(false);
				brightnessPanel.findViewById(R.id.brightness_seekbar).setEnabled(false);
			} else {
				((TextView) brightnessPanel.findViewById(R.id.system_follow)).setTextColor(0xff333333);
				brightnessPanel.findViewById(R.id.light_minus).setEnabled(true);
				brightnessPanel.findViewById(R.id.light_plus).setEnabled(true);
				brightnessPanel.findViewById(R.id.brightness_seekbar).setEnabled(true);
			}
		}
		
		if (comment) {
			commentSelectedIcon.setVisibility(View.VISIBLE);
		}
		
		if (theme) {
			com.analytics.tracker.EventTracker.onEvent(this, "设置主题");
			themePanel.setVisibility(View.VISIBLE);
			themeSelectedIcon.setVisibility(View.VISIBLE);
		}

		if (moreSetting) {
			moreSettingSelectedIcon.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Opens the colour picker near the vertical middle of the screen at full width, remembering
	 * the current custom colours so that cancelling can restore them.
	 */
	final void showColorPickerDialog() {
		ColorPickerDialog dialog = new ColorPickerDialog(this);
		int height = getWindowManager().getDefaultDisplay().getHeight();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		// Offsets the dialog by half the screen height minus its own height attribute.
		attributes.y = height / 2 - attributes.height;
		attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(attributes);
		ColorPickerView picker = (ColorPickerView) dialog.findViewById(R.id.colorPicker);
		picker.setColorAndRatio(ReaderConfig.firstColor, ReaderConfig.firstRatio);
		// 记下当前颜色，以便取消时恢复
		ReaderConfig.previousBgColor = ReaderConfig.customBgColor;
		ReaderConfig.previousTextColor = ReaderConfig.customTextColor;
		// Marks custom colour editing as in progress while the dialog is open.
		ReaderConfig.colorEditing = true;
		TextView bgColorTab = (TextView) dialog.findViewById(R.id.epub_setting_bg_color);
		TextView textColorTab = (TextView) dialog.findViewById(R.id.epub_setting_txt_color);
		// The background and text tabs each get the picker and both tab views so that switching
		// tabs can update the picker and the tab styles.
		bgColorTab.setOnClickListener(new ColorPickerFirstClickListener(this, textColorTab, bgColorTab, picker));
		textColorTab.setOnClickListener(new ColorPickerSecondClickListener(this, picker, bgColorTab, textColorTab));
		picker.setOnColorChangeListener(new ColorSelectListener(this));
		dialog.show();
	}

	/**
	 * Passes the current theme version, font size and page mode along with the new spacing, so
	 * only the spacing changes.
	 */
	private void setLineSpacing(int newLineSpacing) {

		pageLoader.applySettings(ReaderConfig.themeVersion, ReaderConfig.fontSize, ReaderConfig.pageTurnMode, newLineSpacing);
	}

	/**
	 * Returns the read fraction of the right (useNextPage) or left frame's page: from/total, or
	 * to/total once the page reaches the end, and 0 when no page or progress exists.
	 */
	float getReadProgress(boolean useNextPage) {
		pageView.getRightFrame().getBitmapProvider();
		PageBitmapProvider page = null;
		if (useNextPage) {
			page = pageView.getRightFrame().getBitmapProvider();
		} else {
			page = pageView.getLeftFrame().getBitmapProvider();
		}
		float value = 0;
		if (page != null) {
			ReadProgress progress = page.prevPage.progress;
			if (progress != null) {
				// For example, from 450 of 1000 gives 0.45; a last page with to = 1000 gives 1.0
				// instead of its start fraction.
				value = (float) progress.from / progress.total;
				if (progress.to >= progress.total)
					value = (float) progress.to / progress.total;
				return value;
			}
		}
		return value;
	}

	final void seekToProgress(float progress) {
		pageLoader.seekToProgress(progress);
	}

	/**
	 * Shows the fraction as a percent with at most one decimal, such as 0.4567 as 45.7%, and, if
	 * asked, moves the seek bar to 4567 of 10000.
	 */
	void updateProgressText(float value, boolean adjustSeekBar) {
		int progress = (int) (value * 10000);
		NumberFormat percentFormat = NumberFormat.getPercentInstance();
		// Three integer digits allow 100% at the end of the book.
		percentFormat.setMaximumIntegerDigits(3);
		percentFormat.setMaximumFractionDigits(1);
		String percentStr = percentFormat.format(value);
		seekPageNumView.setText(percentStr);
		if (adjustSeekBar)
			pageSeekBar.setProgress(progress);

	}

	// onClick事件的分发处理
	@Override
	public void onClick(View v) {

		// All toolbar and panel buttons share this one listener; each case changes ReaderConfig,
		// then redraws through pageLoader or updates the panel.
		switch (v.getId()) {
		// goOnScroll cancels auto-scroll and stopAutoScroll resets it; both hide the auto-scroll
		// controls.
		case R.id.goOnScroll:
			pageView.cancelAutoScroll();
			autoScrollView.setVisibility(View.GONE);
			break;
		case R.id.stopAutoScroll:
			pageView.resetAutoScroll();
			autoScrollView.setVisibility(View.GONE);
			break;
		// Entering night mode sets a translucent white text colour and moves the background image
		// path aside; leaving it restores that path if one was saved and resets the day colours.
		case R.id.change_day_or_night_mode:
			if (!ReaderConfig.nightMode) {
				com.analytics.tracker.EventTracker.onEvent(this, "夜间模式");
				ReaderConfig.nightMode = true;

				ReaderConfig.textColor = 0x66FFFFFF;

				savedBgPath = ReaderConfig.bgImagePath;
				ReaderConfig.bgImagePath ="";

				dayNightButton.setBackgroundResource(R.drawable.switch_on);
			} else {
				ReaderConfig.nightMode = false;
				if(!TextUtils.isEmpty(savedBgPath))
					ReaderConfig.bgImagePath =savedBgPath;
				ReaderConfig.restoreDayColors(this);
				dayNightButton.setBackgroundResource(R.drawable.switch_off);
			}
			batteryAndTimerView.setTimeColor(ReaderConfig.textColor);
			batteryAndTimerView.setNightMode(ReaderConfig.nightMode);
			
			// Passes a theme version one higher than the current one so that the loader applies
			// the changed colours.
			pageLoader.applyThemeVersion(ReaderConfig.themeVersion + 1);
			break;
		case R.id.light_minus:
			adjustBrightness(false);
			break;
		case R.id.light_plus:
			adjustBrightness(true);
			break;

		// Toggles follow-system brightness, updates the label and manual controls to match,
		// applies the matching screen brightness right away, and saves the choice.
		case R.id.system_bright_follow:
			if (ReaderConfig.followSystemBrightness) {
				com.analytics.tracker.EventTracker.onEvent(this, "自定义亮度");
				ReaderConfig.followSystemBrightness = false;
				((TextView) brightnessPanel.findViewById(R.id.system_follow)).setTextColor(0xff333333);
				brightnessPanel.findViewById(R.id.light_minus).setEnabled(true);
				brightnessPanel.findViewById(R.id.light_plus).setEnabled(true);
				brightnessPanel.findViewById(R.id.brightness_seekbar).setEnabled(true);
			} else {
				com.analytics.tracker.EventTracker.onEvent(this, "系统亮度");
				ReaderConfig.followSystemBrightness = true;
				((TextView) brightnessPanel.findViewById(R.id.system_follow)).setTextColor(0xff33bad7);
				brightnessPanel.findViewById(R.id.light_minus).setEnabled(false);
				brightnessPanel.findViewById(R.id.light_plus).setEnabled(false);
				brightnessPanel.findViewById(R.id.brightness_seekbar).setEnabled(false);

			}
			// Same branch as in onResume: follow mode restores auto mode and the level saved at
			// resume, while manual mode stops auto mode and applies the reader's level.
			if (ReaderConfig.followSystemBrightness)
			{
				ScreenBrightnessUtils.startAutoBrightness(this);
				ScreenBrightnessUtils.setBrightness(this, savedBrightness);
			}
			else
			{
				if (systemAutoBrightness)
				{
					ScreenBrightnessUtils.stopAutoBrightness(this);
				}
				ScreenBrightnessUtils.setBrightness(this, ReaderConfig.brightness);
			}
			ReaderConfig.saveBrightness(this);

			break;
		// The step size depends on the current size: the small step at or below fontStepThreshold,
		// the large step above it. A result below minFontSize is dropped, so the size never goes
		// under the minimum.
		case R.id.font_minus:
			com.analytics.tracker.EventTracker.onEvent(this, "设置文字大小");
			int newSize;
			if (ReaderConfig.fontSize <= ReaderConfig.fontStepThreshold)
				newSize = ReaderConfig.fontSize - ReaderConfig.smallFontStep;
			else
				newSize = ReaderConfig.fontSize - ReaderConfig.largeFontStep;

			// Pending renders are cancelled after a size change so that the next render uses the
			// new size.
			if (newSize >= ReaderConfig.minFontSize) {
				ReaderConfig.setFontSize(newSize);
				pageLoader.cancelPendingRender();
			}
			break;

		case R.id.font_plus:
			com.analytics.tracker.EventTracker.onEvent(this, "设置文字大小");
			if (ReaderConfig.fontSize <= ReaderConfig.fontStepThreshold)
				newSize = ReaderConfig.fontSize + ReaderConfig.smallFontStep;
			else
				newSize = ReaderConfig.fontSize + ReaderConfig.largeFontStep;
			// Mirrors font_minus: a result above maxFontSize is dropped.
			if (newSize <= ReaderConfig.maxFontSize) {
				ReaderConfig.setFontSize(newSize);
				pageLoader.cancelPendingRender();
			}
			break;

		// Line spacing moves by lineSpacingStep and must stay within
		// minLineSpacing..maxLineSpacing; out-of-range results are ignored.
		case R.id.line_height_minus:
			com.analytics.tracker.EventTracker.onEvent(this, "设置行间距");
			int newLineSpacing = ReaderConfig.lineSpacing - ReaderConfig.lineSpacingStep;
			if (newLineSpacing >= ReaderConfig.minLineSpacing) {
				setLineSpacing(newLineSpacing);
			}

			break;

		case R.id.line_height_plus:
			com.analytics.tracker.EventTracker.onEvent(this, "设置行间距");
			newLineSpacing = ReaderConfig.lineSpacing + ReaderConfig.lineSpacingStep;

			if (newLineSpacing <= ReaderConfig.maxLineSpacing) {
				setLineSpacing(newLineSpacing);
			}

			break;

		// Same save-then-finish path as the back key, skipped while a page turn is in progress.
		case R.id.back_from_reading:

			if(!pageView.isBusy())
			{
				pageLoader.saveReadProgress();
				pageLoader.saveBookmarkPage();
				if (finishWithoutAnim) {
					overridePendingTransition(0, 0);
					finish();
					overridePendingTransition(0, 0);
				}
				else
				finish();
			}
			break;
		// Opens the outline screen (index 0) and hides the toolbar.
		case R.id.bookcontent:
			workspace.snapToScreen(0, 500);
			uiHandler.obtainMessage(2).sendToTarget();
			break;
		// Progress sync runs only for positive ids whose book isn't built-in; a missing record
		// still counts as syncable.
		case R.id.sync_progress_bt:
			BookItem3 item = BookItem3.findById(ReaderConfig.bookId);
			if (ReaderConfig.bookId > 0 && !(item != null && item.source.equals("built_in")))
				SynHelper.startBookSync(this, ReaderConfig.bookId, false);
			else
				ToastUtil.show(getString(R.string.cannot_sync_progress));
			break;

		// Hides the toolbar and turns the page forward.
		case R.id.add_bookmark_bt:
			uiHandler.obtainMessage(2).sendToTarget();
			pageView.turnPage(true);
			break;

		// Each menu icon toggles its panel: pressing it while its panel is open goes back to the
		// seek-page panel, otherwise it shows its own panel alone.
		case R.id.ic_menu_font_size:
			if(fontPanel.getVisibility()== View.VISIBLE)
				 setPanelVisibility(true, false, false, false, false, false);
			else
				 setPanelVisibility(false, true, false, false, false, false);
			break;

		case R.id.ic_menu_book_brightness:
			if(brightnessPanel.getVisibility()== View.VISIBLE)
				 setPanelVisibility(true, false, false, false, false, false);
			else
				 setPanelVisibility(false, false, true, false, false, false);
			break;
		case R.id.ic_menu_book_theme:
			if(themePanel.getVisibility()== View.VISIBLE)
				 setPanelVisibility(true, false, false, false, false, false);
			else
				 setPanelVisibility(false, false, false, true, false, false);
			break;

		case R.id.ic_menu_book_comment:

			// Books without a positive id can't be commented on and only get a toast.
			if (ReaderConfig.bookId <= 0) {
				ToastUtil.show(getString(R.string.cannot_comment));
				break;
			} else {
				
				setPanelVisibility(false, false, false, false, true, false);
				
				BookInfo2 info = new BookInfo2();
				info.bookId = ReaderConfig.bookId;
				// Author and title come from the reading controller, then are replaced by the
				// bookshelf record with the same id when one is found.
				info.author = ReadingController.instance.getBookInfo().book_author;
				info.bookName = ReadingController.instance.getBookInfo().book_name;

				ArrayList<BookItem3> books = (ArrayList<BookItem3>) BookshelfDao.queryBooks(1, 3, "全部");
				for (BookItem3 item2 : books) {
					if (item2.bookId == info.bookId) {
						info.author = item2.author;
						info.bookName = item2.title;
						break;
					}
				}

				// The book info goes through the cache key; the extra "key1" = true is passed to
				// the comments screen along with it.
				String key = IntentExtrasCache.generateKey();
				IntentExtrasCache.putObject(key, info);
				Intent intent = new Intent(this, JDUserCommentsActivity.class);
				intent.putExtra("key", key);
				intent.putExtra("key1", true);
				startActivity(intent);
				uiHandler.obtainMessage(2).sendToTarget();
			}
			break;

		// Copies the current settings into a ReadSettings, passes it by cache key, and starts the
		// settings screen with request 14, which onActivityResult applies.
		case R.id.ic_menu_more_setting:
		
			com.analytics.tracker.EventTracker.onEvent(this, "更多设置"); 
			setPanelVisibility(false, false, false, false, false, true);

			ReadSettings params = new ReadSettings();
			params.volumePage = ReaderConfig.volumeKeyPaging;
			params.pageMode = ReaderConfig.pageTurnMode;
			params.orientation = ReaderConfig.orientation;
			params.statusBar = ReaderConfig.showStatusBar;
			params.timePower = ReaderConfig.showBattery;
			params.pageAnimation = ReaderConfig.pageAnimationEnabled;
			params.standby = ReaderConfig.screenOnTime;

			Intent intent = new Intent(this, ReadSetActivity.class);
			String key = IntentExtrasCache.generateKey();
			IntentExtrasCache.putObject(key, params);
			intent.putExtra("key", key);
			startActivityForResult(intent, 14);
			uiHandler.obtainMessage(2).sendToTarget();
			break;

		// Minus turns back and reads the left frame's progress; plus turns forward and reads the
		// right frame's.
		case R.id.book_nav_minus:
		case R.id.book_nav_plus:
			boolean useNextPage = true;
			if (v.getId() == R.id.book_nav_minus)
				useNextPage = false;
			pageView.turnPageFromEdge(useNextPage);
			updateProgressText(getReadProgress(useNextPage), true);
			break;

		// Each press seeks to the other of the two saved progress values and swaps the button
		// icon; the bar is set directly, and the label update leaves the bar alone.
		case R.id.seek_page_back:
			if (seekPageEnabled) {
				float seekToValue = 0;
				if (seekPageShowingLast) {
					seekPageShowingLast = false;
					seekPageBackButton.setImageResource(R.drawable.seek_page_view__back_nextpage);
					seekToValue = seekPageNextProgress;

				} else {
					seekPageBackButton.setImageResource(R.drawable.seek_page_view__back_lastpage);
					seekPageShowingLast = true;
					seekToValue = seekPageLastProgress;
				}
				seekToProgress(seekToValue);

				pageSeekBar.setProgress((int) (seekToValue * 10000));
				updateProgressText(seekToValue, false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * System brightness read in onCreate when the stored value was out of range, and used as the
	 * new reader brightness.
	 */
	private int					systemBrightness	= -1;

	/**
	 * Whether the system was in automatic brightness mode at the last onResume; onStop and the
	 * follow-system toggle use it to decide whether to restore or stop auto mode.
	 */
	private boolean				systemAutoBrightness	= false;

	/**
	 * Posts message 1, the same message the menu key sends while the toolbar is hidden.
	 */
	@Override
	public final void release() {
		uiHandler.obtainMessage(1).sendToTarget();
	}

	/**
	 * Receives toolbar messages 1 and 2 from key handling, clicks and release().
	 */
	final Handler					uiHandler	= new BookReadHandler(this);

	/**
	 * Passed to the workspace in onCreate to receive screen slide events.
	 */
	OnSlideListener workspaceListener = new PageSlideListener(this);

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return super.onTrackballEvent(event);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * While volume paging is on, volume key releases are consumed as well, so they don't reach the
	 * default handling after onKeyDown turned a page.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (ReaderConfig.volumeKeyPaging && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
			
			return true;
		} else
			return super.onKeyUp(keyCode, event);

	}

	/**
	 * Non-null only for online books; see onCreate.
	 */
	TaskStatus onlineBook;
    /**
     * Sync adapter created only for online books.
     */
    Marker onlineSyncHelper;

	/**
	 * Moves brightness by brightnessStep only while it is below 225 (up) or above 10 (down), then
	 * updates the bar, the screen and the saved settings.
	 */
	private void adjustBrightness(boolean increase) {
		if (increase) {
			if (ReaderConfig.brightness < 225)
				ReaderConfig.brightness += ReaderConfig.brightnessStep;
		}
		else {
			if (ReaderConfig.brightness > 10)
				ReaderConfig.brightness -= ReaderConfig.brightnessStep;
		}

		// Same 10..225 to 0..100 mapping as in setPanelVisibility.
		brightnessSeekBar.setProgress(brightnessSeekBar.getMax() * (ReaderConfig.brightness - 10) / 215);
		
		ScreenBrightnessUtils.setBrightness(this,ReaderConfig.brightness);
		// Saves with only the brightness flag set, along with the current night mode.
		ReaderConfig.saveSettings(this, false, false, false, true, false, ReaderConfig.nightMode);
		
			
	}
	
	/**
	 * Background image path put aside when night mode clears it, restored when day mode returns.
	 */
	private String savedBgPath = "";

	/**
	 * Makes sure a rendered background file exists for the theme position and points
	 * ReaderConfig.bgImagePath at it; position must be 1..11 to index themeBgResIds.
	 */
	public final void setThemeBackground(int position) {
		File bgFile = null;
		// Without external storage, one private file is shared by all themes, so it is deleted and
		// rendered again each time.
		if (!CacheUtil.hasExternalStorage()) {
			bgFile = getFileStreamPath(ReaderConfig.bgFileName);
			if (bgFile.exists())
				bgFile.delete();
			renderThemeBitmap(bgFile, position);
		} else
		{
			File dir = new File(imageDir);
			if (!dir.exists())
				dir.mkdirs();

			// With external storage, each position has its own cached file, such as
			// theme_bg_3.png.image, rendered only when missing.
			bgFile = new File(imageDir + "theme_bg_" + position + ".png" + ".image");
			if (!bgFile.exists()) {
				renderThemeBitmap(bgFile, position);
			}
		}

		// The path is set even when rendering failed and no file was written.
		ReaderConfig.bgImagePath = bgFile.getAbsolutePath();
	}

	/**
	 * Decodes the theme's background resource and saves it as PNG: positions 1 and 2 are saved as
	 * decoded, and the others are tiled to the full screen size first.
	 */
	private void renderThemeBitmap(File bgFile, int position) {
		try {
			// Position 1 reads entry 0; position 0 would fall outside the array and be caught
			// below.
			Bitmap bgImage = BitmapFactory.decodeResource(getResources(), themeBgResIds[position - 1]);
			Bitmap renderedImage = bgImage;
			if (position == 1 || position == 2) {

			} else {
				// 平铺小图填满整个屏幕
				int bgWidth = ReaderConfig.screenWidth;
				int bgHeight = ReaderConfig.screenHeight;
				// Tile counts use ceiling division so the last row and column cover the edge. For
				// example, 1080x1920 with 200x200 tiles gives (1080+199)/200 = 6 and
				// (1920+199)/200 = 10, so 60 draws with the edge tiles clipped.
				int wEC = (bgWidth + bgImage.getWidth() - 1) / bgImage.getWidth();
				int hEC = (bgHeight + bgImage.getHeight() - 1) / bgImage.getHeight();

				// The canvas is exactly screen-sized, so tiles drawn past the edge are cut off.
				renderedImage = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(renderedImage);
				for (int iw = 0; iw < wEC; iw++) {
					for (int ih = 0; ih < hEC; ih++)
						canvas.drawBitmap(bgImage, iw * bgImage.getWidth(), ih * bgImage.getHeight(), null);
				}

			}
			// After the save the bitmap is recycled, so it must not be used afterwards.
			ImageDecoder.saveBitmap(renderedImage, bgFile.getAbsolutePath(), Bitmap.CompressFormat.PNG);
			renderedImage.recycle();
		} catch (Exception ex) {
			ex.toString();
			ex.printStackTrace();
		}

	}

}
