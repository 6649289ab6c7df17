/*
 * Runs a full-screen PDF reader: it opens a document through the native PDFCore, shows its pages
 * in a ReaderView, and slides an outline and bookmark panel in beside the reader inside a
 * Workspace. onCreate restores book identity into the static LocalReadingColors fields and opens
 * the core. It then either asks for a password or calls createUI, which builds the reader view
 * first and the seek, zoom and brightness panels after it. The static pdfCore and readerView are
 * shared by the static helpers jumpToPage, jumpToBookmark, addBookmark and getCurrentPageIndex.
 * The lifecycle methods save zoom and reading progress, swap the system brightness and rotation
 * settings in and out, and release the page views on destroy.
 */
package com.weltetia.app.reader.plugin.pdf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bob.android.lib.slide.OnSlideListener;
import com.bob.android.lib.slide.Workspace;
import com.weltetia.app.reader.action.BookOpener;
import com.weltetia.app.reader.action.Marker;
import com.weltetia.app.reader.action.TaskStatus;
import com.weltetia.app.reader.activity.JDUserCommentsActivity;
import com.weltetia.app.reader.activity.ReadSetActivity;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.syn.SynHelper;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.helpers.ScreenSizeUtil;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.data.db.BookshelfDao;
import com.weltetia.app.reader.data.db.ReadingRecordDao;
import com.weltetia.app.reader.localreading.BookItem;
import com.weltetia.app.reader.localreading.LocalReadingColors;
import com.weltetia.app.reader.model.BookInfo2;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.model.ReadSettings;
import com.weltetia.app.reader.plugin.pdf.outline.BookmarkPage;
import com.weltetia.app.reader.plugin.pdf.outline.OutlineItem;
import com.weltetia.app.reader.plugin.pdf.outline.OutlinePanel;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.ScreenBrightnessUtils;
import com.weltetia.app.reader.util.keys.KeySettings;
import com.weltetia.app.reader.util.keys.PageKeys;
import com.weltetia.app.reader.util.ui.TabGroupView;
import com.weltetia.app.reader.util.ui.view.OptionDialog;
import com.weltetia.app.reader.util.ui.view.OptionDialogBuilder;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

@SuppressLint("NewApi")
public class LePDFActivity extends MyActivity
        implements View.OnClickListener
{
    /**
     * Icon of this button is refreshed by toggleToolbars to show whether the displayed page is
     * bookmarked.
     */
    private ImageButton bookmarkButton;
    /**
     * Holds the page seek bar, page label and seek-back button; it is one of three panels stacked
     * in the same frame, and showMenuPanel shows one at a time.
     */
    private View seekPanelView;
    ReadSettings readSettings;
    /**
     * Created only for online books, with a NetworkStateListener attached; it stays null for local
     * files.
     */
    TaskStatus bookHelper;
    Marker pageHelper;
    SharedPreferences prefs2;
    /**
     * Two-screen container: screen 0 is the outline and bookmark panel, screen 1 is the reader
     * with its menu overlay.
     */
    Workspace workspace;
    private com.weltetia.app.reader.util.ui.view.OptionDialogBuilder dialogFactory;

    boolean passwordRequired;
    EditText passwordInput;

    private View brightnessPanelView;
    private SeekBar brightnessSeekBar;

    /**
     * Field initialised with 3; no method in this class reads it.
     */
    private final int initialOrientation = 3;
    /**
     * System brightness read in onCreate when the stored reader brightness lies outside 10..225;
     * it stays -1 otherwise.
     */
    private int initialBrightness = -1;
    /**
     * Whether accelerometer rotation was already on at creation, so onDestroy switches it off only
     * if the reader turned it on.
     */
    private boolean autoRotateWasOn = false;

    /**
     * Static so that the static page and bookmark helpers can reach the document without an
     * activity reference; onDestroy sets it back to null.
     */
    static PDFCore pdfCore = null;
    /**
     * Set by setupReaderView; static helpers such as jumpToPage check it for null before use.
     */
    static ReaderView readerView = null;

    int pageCount = 0;
    /**
     * Zero-based page index loaded from the reading record in onCreate; setupReaderView opens the
     * document there and createUI puts the seek bar on it.
     */
    int savedPageIndex = 0;
    SeekBar pageSeekBar;
    TextView pageNumberView;
    LinearLayout topToolbar, bottomToolbar;
    ImageButton seekBackButton;
    RelativeLayout menuLayout;
    /**
     * The seek-back button switches between these two page indexes.
     */
    int lastPageIndex, previousPageIndex;
    Toast toast;
    NumberFormat percentFormat;

    final TouchMode highlightMode = TouchMode.HIGHLIGHT;
    private final Handler uiHandler = new Handler();
    /**
     * Last orientation seen; onCreate seeds it from the resources and onConfigurationChanged
     * compares each new configuration against it.
     */
    private final Configuration configuration = new Configuration();
    /**
     * Passed to Workspace.setupScreens as its last argument; it stays 0 in this class.
     */
    int pageOffset = 0;

    /**
     * Title of the outline entry that contains the given page.
     */
    static String getChapterTitle(LePDFActivity activity, int page) {
        // The outline is fetched from the core once and cached on the activity; if the core
        // returns null, the next call asks it again.
        if (activity.outlineItems == null) {
            activity.outlineItems = pdfCore.getOutline();
        }
        // Both a null outline and an empty array end in the empty string.
        if (activity.outlineItems != null) {
            int length = activity.outlineItems.length;
            for (int index = 0; index < length; index++) {
                OutlineItem item = activity.outlineItems[index];
                // When the loop reaches the last entry it returns that entry's title without
                // testing the page.
                if (index + 1 == length) {
                    return item.title;
                }
                // An entry matches when the page lies between its start and the next entry's
                // start. A page equal to the next start belongs to the next entry. With entries
                // starting at pages 0, 5 and 12, page 3 gives the first title, page 5 the second,
                // and page 20 reaches the last entry.
                if (page <= activity.outlineItems[index + 1].page && page >= item.page) {
                    if (page == activity.outlineItems[index + 1].page) {
                        return activity.outlineItems[index + 1].title;
                    }
                    return item.title;
                }
            }
        }
        return "";
    }

    /**
     * Zero-based index of the page on screen; readerView must already be set, because no null
     * check is made here.
     */
    public static int getCurrentPageIndex() {
        return readerView.getDisplayedIndex();
    }

    /**
     * Both are captured in each onResume before the reader changes the system brightness, so that
     * onStop and the follow-system toggle can put back the user's mode and level.
     */
    private boolean autoBrightnessWasOn = false;
    private int savedBrightness = 0;

    public final TaskStatus getBookHelper()
    {
        return bookHelper;
    }

    /**
     * The core is built from the file path and three key strings, each passed as bytes along with
     * its length. Any exception is printed and turned into a null return, and onCreate treats null
     * as a failed open. The page count is read right after construction, so pageCount is valid
     * whenever a non-null core is returned.
     */
    private PDFCore openDocument() {
        try {
            pdfCore = new PDFCore(LocalReadingColors.filePath, LocalReadingColors.bookKey.getBytes(),
                    LocalReadingColors.bookKey.length(), LocalReadingColors.deviceId.getBytes(), LocalReadingColors.deviceId.length(),
                    LocalReadingColors.random.getBytes(), LocalReadingColors.random.length(), this);
            pageCount = pdfCore.getPageCount();
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
        return pdfCore;
    }

	/**
	 * Read from the launching intent; when true, finishing the activity suppresses the transition
	 * animation on both sides of finish().
	 */
	boolean launchedFromOutside = false;

	/**
	 * Opens the book in this order: restore identity, apply display settings, prepare helpers, get
	 * a core, then either prompt for a password, show an error dialog, or build the UI.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (getIntent() != null) {
			launchedFromOutside = getIntent().getBooleanExtra("key2", false);
		}

		// The window feature must be requested before any content is set, so it comes first, ahead
		// of super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// After the process is recreated, the static book fields are refilled from the keys
		// written in onSaveInstanceState, and the native library is loaded again before the core
		// is used.
		if (savedInstanceState != null) {
            LocalReadingColors.deviceId = savedInstanceState.getString("bi");
            LocalReadingColors.bookKey = savedInstanceState.getString("bk");
            LocalReadingColors.author = savedInstanceState.getString("ba");
            LocalReadingColors.filePath = savedInstanceState.getString("bp");
            LocalReadingColors.random = savedInstanceState.getString("br");
            LocalReadingColors.bookName = savedInstanceState.getString("bn");
            LocalReadingColors.bookId = savedInstanceState.getLong("bd");
            LocalReadingColors.format = savedInstanceState.getLong("bf");
            LocalReadingColors.isOnline = savedInstanceState.getBoolean("or");
			savedInstanceState.putInt("offset", savedInstanceState.getInt("offset"));
			LePDFLibraryLoader.loadNativeLibrary();
		}

        LocalReadingColors.loadSettings((Context) this);
        if (!LocalReadingColors.showStatusBar)
            getWindow().setFlags(1024, 1024);
        // Stored brightness is only used inside 10..225; outside that range the current system
        // brightness replaces it, both here and in LocalReadingColors.
        if ((LocalReadingColors.brightness < 10) || (LocalReadingColors.brightness > 225)) {
            initialBrightness = ScreenBrightnessUtils.getBrightness(this);
            LocalReadingColors.brightness = initialBrightness;
        }

        // Rotation is read before any change is made. Orientation value 2 is the only setting that
        // turns accelerometer rotation on, and onDestroy reverts that only if it was off here.
        autoRotateWasOn = ScreenBrightnessUtils.isAccelerometerRotation(this);
        // A ReadSettings snapshot of the current options; the settings screen edits it and sends
        // it back through onActivityResult.
        readSettings = new ReadSettings();
        readSettings.statusBar = LocalReadingColors.showStatusBar;
        readSettings.volumePage = LocalReadingColors.volumeKeyPaging;
        readSettings.orientation = LocalReadingColors.orientation;
        readSettings.standby = LocalReadingColors.screenOnTime;
        if (!autoRotateWasOn && LocalReadingColors.orientation == 2)
            ScreenBrightnessUtils.enableAccelerometerRotation(this);
        setRequestedOrientation(LocalReadingColors.orientation);

        prefs2 = PreferenceManager.getDefaultSharedPreferences(this);

        configuration.setToDefaults();
        Configuration localConfiguration = getResources().getConfiguration();
        configuration.orientation = localConfiguration.orientation;

        // Online books get a TaskStatus with a network listener and an ActivityRef marker; other
        // books keep both null.
        if (LocalReadingColors.isOnline)
        {
            this.bookHelper = new TaskStatus();
            NetworkStateListener localNetworkStateListener = new NetworkStateListener(this);
            this.bookHelper.listener = localNetworkStateListener;
            if (this.bookHelper != null)
                this.pageHelper = new ActivityRef(this);
        }
        BookItem localBookItem = ReadingRecordDao.findByBookId(LocalReadingColors.bookId);
        this.dialogFactory = new com.weltetia.app.reader.util.ui.view.OptionDialogBuilder(this);
        if (localBookItem != null)
            this.savedPageIndex = (int) localBookItem.getPosition();
        // The core can still be in the static field from a live instance; otherwise the last
        // non-configuration instance is tried, and only then is the file opened.
        if (pdfCore == null)
        {
            pdfCore = (PDFCore)getLastNonConfigurationInstance();
            if (pdfCore != null)
                pageCount = pdfCore.cachedPageCount;
        }
        if (pdfCore == null)
        {
            String str = LocalReadingColors.filePath;
            pdfCore = openDocument();
            // An encrypted document stops onCreate here; the UI is built later from the password
            // dialog's listener.
            if ((pdfCore != null) && (pdfCore.needsPassword())) {
                showPasswordDialog(savedInstanceState);
                return;
            }
        }
        // A core that is still null means the file could not be opened, so only a dialog whose
        // button dismisses it is shown, and no reader is built.
        if (pdfCore == null)
        {
            OptionDialog dialog = this.dialogFactory.create();
            dialog.setTitleText("open fail");
            dialog.setPositiveButtonText("Dismiss", new DismissListener(this));

            dialog.show();
        } else {
            createUI(savedInstanceState);
        }
    }

    /**
     * Builds the reader around the open document; after a password prompt it runs once the
     * password is accepted.
     */
    final void createUI(Bundle savedInstanceState)
    {
        {

            // Must run first: it sets the content view and fills the workspace, and the
            // findViewById lookups below only find their views after that.
            setupReaderView();

            FrameLayout seekPageUpLayout = (FrameLayout)findViewById(R.id.bottom_toolbar_upper);
            seekPageUpLayout.setClickable(true);
            // The seek, font and brightness panels are all added to the same frame above the
            // bottom toolbar; font and brightness start hidden (visibility 8 is GONE).
            this.seekPanelView = LayoutInflater.from(this).inflate(R.layout.epubreader_seekpage_view, null);
            seekPageUpLayout.addView(this.seekPanelView);
            this.seekBackButton = ((ImageButton)this.seekPanelView.findViewById(R.id.seek_page_back));
            this.seekBackButton.setOnClickListener(this);

            this.fontPanelView = LayoutInflater.from(this).inflate(R.layout.epubreader_font_view2, null);
            seekPageUpLayout.addView(this.fontPanelView);
            this.fontPanelView.setVisibility(8);

            // The line-spacing control does not apply to PDF pages and is removed from the font
            // panel.
            this.fontPanelView.findViewById(R.id.font_linesizeView).setVisibility(8);

            this.brightnessPanelView = LayoutInflater.from(this).inflate(R.layout.epubreader_brightness_view2, null);
            // Night mode is likewise hidden for PDFs.
            this.brightnessPanelView.findViewById(R.id.epub_night_modelView).setVisibility(8);

            seekPageUpLayout.addView(this.brightnessPanelView);
            this.brightnessPanelView.setVisibility(8);

            this.brightnessSeekBar = ((SeekBar)this.brightnessPanelView.findViewById(R.id.brightness_seekbar));
            this.pageSeekBar = ((SeekBar)this.seekPanelView.findViewById(R.id.page_seekbar));

            // The seek bar spans 0..pageCount and starts at the saved page, in step with the
            // reader view.
            this.pageSeekBar.setMax(this.pageCount);
            this.pageSeekBar.setProgress(this.savedPageIndex);
            this.pageNumberView = ((TextView)this.seekPanelView.findViewById(R.id.seekpage_view_page_num));

            this.brightnessSeekBar.setMax(100);
            // Maps brightness 10..225 onto progress 0..100 with integer math: brightness 117 gives
            // 100 * 107 / 215 = 49. onClick uses the same formula after each step.
            this.brightnessSeekBar.setProgress(this.brightnessSeekBar.getMax() * (LocalReadingColors.brightness - 10) / 215);
            this.brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
            this.pageSeekBar.setOnSeekBarChangeListener(new PageSeekListener(this));
            this.percentFormat = NumberFormat.getPercentInstance();

            getWindow().setBackgroundDrawableResource(R.drawable.img_pdf_bg_repeat);

            // Reading progress for this book is synced when the document opens.
            SynHelper.syncPdfOnRead(LocalReadingColors.bookId, this);
        }
    }

    /**
     * Builds a dialog with a masked text field. The bundle goes to the confirm listener, so that
     * it can pass it on to createUI once the password is accepted; cancelling goes to a separate
     * listener.
     */
    public final void showPasswordDialog(Bundle paramBundle)
    {
        this.passwordInput = new EditText(this);
        // 128 is the password variation of the text input type, so keyboards do not suggest or
        // remember the input.
        this.passwordInput.setInputType(128);
        this.passwordInput.setTransformationMethod(new PasswordTransformationMethod());
        OptionDialog localOptionDialog = this.dialogFactory.create();
        localOptionDialog.setTitleText("pwd");
        localOptionDialog.addContent(this.passwordInput);
        PasswordConfirmListener localOnClickListener = new PasswordConfirmListener(this, paramBundle);
        localOptionDialog.setPositiveButtonRes(R.string.yes, localOnClickListener);
        PasswordCancelListener localPasswordCancelListener = new PasswordCancelListener(this);
        localOptionDialog.setNegativeButtonRes(R.string.no, localPasswordCancelListener);
        localOptionDialog.show();
    }

    /**
     * Builds the view tree. The reader and its menu overlay share one RelativeLayout, which
     * becomes the right-hand workspace screen; the outline layout with its two tabs becomes the
     * left-hand screen.
     */
    public final void setupReaderView()
    {
        if (pdfCore == null)
            return;
        readerView = new GestureReaderView(this, this);
        // The adapter renders pages from the shared core; the saved page is shown right away.
        readerView.setAdapter(new PageAdapter(this, pdfCore));
        readerView.setDisplayedIndex(this.savedPageIndex);
        LayoutInflater localLayoutInflater = LayoutInflater.from(this);
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // 12 is the rule that aligns to the parent's bottom; -2 is WRAP_CONTENT for both sides.
        localLayoutParams.addRule(12);
        RelativeLayout localRelativeLayout1 = new RelativeLayout(this);
        localRelativeLayout1.addView(readerView);

        this.menuLayout = ((RelativeLayout)localLayoutInflater.inflate(R.layout.epubreader_menu_view, null));
        // The book theme button is removed from the menu for PDFs.
        this.menuLayout.findViewById(R.id.ic_menu_book_theme).setVisibility(8);
        View localView = this.menuLayout.findViewById(R.id.middle_toolbar);
        ToolbarClickListener localToolbarClickListener = new ToolbarClickListener(this);
        localView.setOnClickListener(localToolbarClickListener);

        this.topToolbar = ((LinearLayout)this.menuLayout.findViewById(R.id.top_toolbar));
        this.topToolbar.setClickable(false);
        this.bottomToolbar = ((LinearLayout)this.menuLayout.findViewById(R.id.bottom_toolbar));
        this.bookmarkButton = ((ImageButton)this.menuLayout.findViewById(R.id.add_bookmark_bt));
        // Flips the toolbars from the visibility set in the layout. The branch that shows them
        // calls showMenuPanel, which needs the panel views that createUI builds after this method
        // returns.
        toggleToolbars();
        localRelativeLayout1.addView(this.menuLayout);

        setContentView(R.layout.activity_multislide_workspace);

        TextView localTextView = new TextView(this);
        localTextView.setText("目录信息");
        View OutlineView = LayoutInflater.from(this).inflate(R.layout.activity_pdf_outline, null);
        this.workspace = ((Workspace)findViewById(R.id.workspace));
        // One fifth of the display width stays visible as the peek strip, and the other four
        // fifths are the outline panel: a 1080-pixel display gives a 216-pixel peek and an
        // 864-pixel panel.
        int i = ScreenSizeUtil.getActivityDisplayWidth(this);
        int j = i / 5;
        // The reader view is registered as the intercept view of the workspace.
        this.workspace.setInterceptView(readerView);
        this.workspace.setPeekWidth(j);
        this.workspace.setupScreens(OutlineView, localRelativeLayout1, this.workspaceListener, i - j, this.pageOffset);

        // The outline page and the bookmark page are both kept in this list and used as the tab
        // items, so tab 0 opens on the outline.
        this.releasables = new Vector();
        ViewGroup localViewGroup = (ViewGroup)OutlineView.findViewById(R.id.contentLayout);


        this.releasables.add(new OutlinePanel(this, localViewGroup));
        this.releasables.add(new BookmarkPage(this, localViewGroup, BookmarkPage.MODE_PAGE));

        tabGroup = ((TabGroupView)OutlineView.findViewById(R.id.item_tab_2_item));
        tabGroup.setTabItems(releasables);
        tabGroup.selectTab(0);

        TextView localTextView2 = (TextView)OutlineView.findViewById(R.id.textViewName);
        localTextView2.setText(LocalReadingColors.bookName);
    }

    /**
     * Request code 14 returns from ReadSetActivity; code 19 carries a page index to jump to.
     */
    @Override
    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
    {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        switch (paramInt1)
        {
            case 14:
                // The edited ReadSettings comes back through IntentExtrasCache under the returned
                // key; without a key, the settings already held are applied again.
                String str = paramIntent.getStringExtra("key");
                if (str != null)
                    this.readSettings = ((ReadSettings)IntentExtrasCache.takeObject(str));
                LocalReadingColors.screenOnTime = this.readSettings.standby;
                LocalReadingColors.volumeKeyPaging = this.readSettings.volumePage;
                LocalReadingColors.pageTurnMode = this.readSettings.pageMode;
                LocalReadingColors.showStatusBar = this.readSettings.statusBar;
                LocalReadingColors.orientation = this.readSettings.orientation;
                // Settings are saved before they are applied, so the orientation and status bar
                // changes below use values that are already stored.
                LocalReadingColors.saveSettings(this);
                if (!this.autoRotateWasOn && LocalReadingColors.orientation == 2)
                    ScreenBrightnessUtils.enableAccelerometerRotation(this);
                setRequestedOrientation(LocalReadingColors.orientation);
                // setFlags(2048, 1024) clears the full-screen bit, because the mask is 1024 and
                // 2048 has that bit at 0; the status bar shows again.
                if (!LocalReadingColors.showStatusBar)
                    getWindow().setFlags(1024, 1024);
                else
                    getWindow().setFlags(2048, 1024);
                break;
            case 19:
                if (paramIntent != null)
                    jumpToPage(paramIntent.getIntExtra("key", this.savedPageIndex));
                break;
            default:
                break;
        }
    }

    /**
     * The core is released here instead of being kept across the configuration change.
     */
    @Override
    public Object onRetainNonConfigurationInstance()
    {
        // The local copy is never returned; clearing the static field means the next onCreate
        // opens the file again.
        PDFCore localPDFCore = pdfCore;
        pdfCore = null;
        return null;
    }

    /**
     * 保存一个实例
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys mirror the ones onCreate reads back, so that a recreated process can reopen
        // the same book.
        outState.putString("bi", LocalReadingColors.deviceId);
        outState.putString("bk", LocalReadingColors.bookKey);
        outState.putString("ba", LocalReadingColors.author);
        outState.putString("bp", LocalReadingColors.filePath);
        outState.putString("br", LocalReadingColors.random);
        outState.putString("bn", LocalReadingColors.bookName);
        outState.putLong("bd", LocalReadingColors.bookId);
        outState.putLong("bf", LocalReadingColors.format);
        outState.putBoolean("or", LocalReadingColors.isOnline);
        // The displayed index is stored only when a reader view exists; a pending password prompt
        // or a failed open has none.
        if (readerView != null)
            outState.putInt("offset", readerView.getDisplayedIndex());
        super.onSaveInstanceState(outState);
    }

    /**
     * Volume key releases are consumed so they never reach default handling, matching onKeyDown's
     * use of them for paging.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
            case KeyEvent.KEYCODE_MENU:
                // While the outline screen is open, the menu key does nothing.
                if (workspace.getCurrentScreen() == 0) {
                    return true;
                }
                // No break follows, so after toggling the toolbars the result still comes from
                // super.onKeyUp.
                toggleToolbars(); // Toggle toolbars when menu key is
                                  // released
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Pages with the volume keys and dedicated page keys when volume paging is on; otherwise it
     * handles Back. Paging always returns true; Back leaves consume false, so super.onKeyDown
     * still runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = false;

        if (LocalReadingColors.volumeKeyPaging
                && (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || PageKeys
                .isPageKey(keyCode))) {
            // For online books, handlePdfResume returning true consumes the key without turning
            // the page.
            if (LocalReadingColors.isOnline) {
                if (BookOpener
                        .handlePdfResume(LePDFActivity.this)) {
                    return true;
                }
            }
            // Volume up always goes back. Page keys go back only when forward-only mode is off and
            // the key or event counts as a previous-page one.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                    || (!KeySettings.isForwardOnly() && (PageKeys
                    .isPreviousPageKey(keyCode) || PageKeys.isPreviousPageEvent(
                    keyCode, event)))) {
                // The index is read before the move, so it equals the new 1-based page: from index
                // 4 the reader moves to index 3 and the label reads 4/N. On the first page the
                // label stays at 1.
                int k = readerView.getDisplayedIndex();
                readerView.moveToPrevious();
                if (k > 0) {
                    pageNumberView.setText(k + "/" + pageCount);
                    pageSeekBar.setProgress(k);
                } else {
                    pageNumberView.setText("1/" + pageCount);
                }
                consume = true;
            } else {
                // k is the old index plus one, and next adds one more, giving the 1-based number
                // of the new page: from index 4 the label reads 6/N. The check keeps the label at
                // or below pageCount.
                int k = readerView.getDisplayedIndex() + 1;
                readerView.moveToNext();
                int next = k + 1;
                if (next < pageCount + 1) {
                    pageSeekBar.setProgress(next);
                    pageNumberView.setText(next + "/" + pageCount);
                }
                consume = true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes the outline screen by snapping to the reader screen; only a second
            // Back leaves the activity.
            if (workspace.getCurrentScreen() == 0) {
                workspace.snapToScreen(1, 500);
                return true;
            }
            if (launchedFromOutside) {
                overridePendingTransition(0, 0);
                finish();
                overridePendingTransition(0, 0);
            } else {
                finish();
            }
        }
        if (!consume) {
            return super.onKeyDown(keyCode, event);
        } else {
            return true;
        }
    }

    /**
     * Runs whenever the reader leaves the foreground: the screen lock is released and settings are
     * saved. With a reader view, the zoom and the current page are stored.
     */
    @Override
    protected void onPause() {
        super.onPause();

        ScreenBrightnessUtils.releaseScreenLock(this);
        LocalReadingColors.saveSettings(this);
        if (readerView != null) {
            SharedPreferences.Editor editor = prefs2.edit();
            editor.putFloat("preferences_pdf_zoom", LePDFActivity.readerView.getScale());
            // commit() writes synchronously, so the zoom is on disk before the activity can be
            // killed.
            editor.commit();

            long bookId = LocalReadingColors.bookId;
            int currentPgIx = readerView.getDisplayedIndex();
            int totalPages = pageCount;
            String bookName = LocalReadingColors.bookName;
            // Progress is written to both the bookshelf item and the reading record, as displayed
            // index out of pageCount.
            BookItem3.saveReadProgress(bookId,
                    currentPgIx, totalPages);
            ReadingRecordDao.saveReadProgress(
                    LocalReadingColors.bookId,
                    LocalReadingColors.bookName,
                    readerView.getDisplayedIndex(), pageCount);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // autoBrightnessWasOn holds whether auto brightness was on at the last onResume. The
        // system's mode and level are restored when leaving.
        if (autoBrightnessWasOn) {
            ScreenBrightnessUtils.startAutoBrightness(this);
            ScreenBrightnessUtils.setBrightness(this, savedBrightness);
        } else {
            ScreenBrightnessUtils.stopAutoBrightness(this);
        }
    }

    /**
     * Applies the reader's screen-on time and brightness each time it comes to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();

        ScreenBrightnessUtils.keepScreenOn(this, LocalReadingColors.screenOnTime);

        // The system's mode and level are captured before the reader overrides them, for onStop to
        // restore.
        autoBrightnessWasOn = ScreenBrightnessUtils.isAutoBrightness(this);
        savedBrightness = ScreenBrightnessUtils.getBrightness(this);
        // Following the system turns automatic brightness on. Otherwise automatic mode is switched
        // off if it was on, and the stored reader brightness is applied.
        if (LocalReadingColors.followSystemBrightness) {
            ScreenBrightnessUtils.startAutoBrightness(this);
        } else {
            if (autoBrightnessWasOn)
                ScreenBrightnessUtils.stopAutoBrightness(this);
            ScreenBrightnessUtils.setBrightness(this, LocalReadingColors.brightness);
        }
    }

    public final Marker getPageHelper()
    {
        return this.pageHelper;
    }

    /**
     * Cleans up after the reader: the rotation change is undone, page views are released, a book
     * sync starts, and the shared core is dropped.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Accelerometer rotation is switched off only when it was off before this reader started.
        if (!this.autoRotateWasOn)
            ScreenBrightnessUtils.disableAccelerometerRotation(this);
        // The adapter is detached from the reader before its views are recycled, so the reader no
        // longer draws from recycled views.
        if ((readerView != null) && (readerView.getAdapter() != null))
        {
            PageAdapter pageAdapter = (PageAdapter)readerView.getAdapter();
            readerView.setAdapter(null);
            pageAdapter.recycleViews();
        }
        SynHelper.startBookSync(this, LocalReadingColors.bookId, true);
        pdfCore = null;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        // Page views are rebuilt only when the orientation changes. The workspace widths below are
        // recomputed on every change once the workspace exists, with the same 4/5 and 1/5 split as
        // setupReaderView.
        if (this.configuration.orientation != configuration.orientation)
        {
            // The new orientation is recorded first, so the same change is not handled twice.
            this.configuration.orientation = configuration.orientation;
            if ((readerView != null) && (readerView.getAdapter() != null))
            {
                PageAdapter pageAdapter = (PageAdapter)readerView.getAdapter();
                if (pageAdapter != null)
                    pageAdapter.invalidateViews();
            }
        }
        super.onConfigurationChanged(configuration);
        int width = ScreenSizeUtil.getActivityDisplayWidth(this);
        int margin = width / 5;
        this.workspace = ((Workspace)findViewById(R.id.workspace));
        // No workspace exists when the password prompt is still pending or the file failed to
        // open, and then there is nothing to resize.
        if (this.workspace == null)
            return;
        this.workspace.setMenuWidth(width - margin);
        this.workspace.setPeekWidth(margin);
        this.workspace.refreshLayout();
    }

    /**
     * Used by outline, bookmark and result handling; does nothing before the reader view exists.
     */
    public static void jumpToPage(int index) {
        if (readerView != null)
            readerView.setDisplayedIndex(index);
    }

    /**
     * The bookmark's stored position is a zero-based page index, cast to int.
     */
    public static void jumpToBookmark(BookItem bookItem) {
        if (readerView != null) {
            int pageNum = (int) bookItem.getPosition();
            readerView.setDisplayedIndex(pageNum);
        }
    }

    /**
     * Visibility 0 is VISIBLE: hidden toolbars are shown together with the seek panel, and shown
     * toolbars are hidden. The reader view is told either way.
     */
    final void toggleToolbars()
    {
        if (this.topToolbar.getVisibility() != 0)
        {
            // The else belongs to the handlePdfResume test, so seek controls are switched on or
            // off only for online books; for local books they keep their state.
            if (LocalReadingColors.isOnline)
                if (BookOpener.handlePdfResume(this))
                {
                    this.pageSeekBar.setEnabled(false);
                    this.seekPanelView.findViewById(R.id.book_nav_minus).setEnabled(false);
                    this.seekPanelView.findViewById(R.id.book_nav_plus).setEnabled(false);
                }
                else
                {
                    this.pageSeekBar.setEnabled(true);
                    this.seekPanelView.findViewById(R.id.book_nav_minus).setEnabled(true);
                    this.seekPanelView.findViewById(R.id.book_nav_plus).setEnabled(true);
                }
            LePDFPageView pageView = ((LePDFPageView)readerView.getDisplayedView());
            // The bookmark icon reflects whether the reading record has a bookmark on the page now
            // shown.
            if (ReadingRecordDao.hasBookmark(LocalReadingColors.bookId, pageView.getPageNumber()))
                this.bookmarkButton.setImageResource(R.drawable.book_mark_selected_bt);
            else
                this.bookmarkButton.setImageResource(R.drawable.book_mark_disable_bt);
            this.menuLayout.setVisibility(0);
            this.topToolbar.setVisibility(0);
            this.bottomToolbar.setVisibility(0);
            showMenuPanel(true, false, false);
            readerView.setToolbarVisible(true);
        }
        else
        {
            this.topToolbar.setVisibility(8);
            this.bottomToolbar.setVisibility(8);
            this.menuLayout.setVisibility(8);
            readerView.setToolbarVisible(false);
        }
    }


    /**
     * Stores the current page as a bookmark: the title carries the 1-based page number and the
     * position the zero-based index, so index 9 gives a page-10 title with position 9. Needs a
     * reader view and an open core.
     */
    public static void addBookmark(ImageView bookmarkButton)
    {
        int index = getCurrentPageIndex();
        BookItem bookItem = new BookItem();
        bookItem.setTitle("第" + (index + 1) + "页");
        bookItem.setPosition(index);
        bookItem.setBookId(LocalReadingColors.bookId);
        bookItem.setTotal(pdfCore.getPageCount());
        bookItem.setMarkType(1);
        bookItem.setSyncState(0);

        ReadingRecordDao.addBookmark(bookItem, LocalReadingColors.bookId);
        bookmarkButton.setImageResource(R.drawable.bookmark);
    }

    private boolean outlineLoaded = false;
    ArrayList outlineList;
    OutlineItem[] outlineItems = null;

    /**
     * Loads the outline from the core at most once. When the core returns null, the list stays
     * empty and outlineLoaded stays false, but the non-null list still makes later calls return it
     * without asking the core again.
     */
    public final ArrayList getOutlineList() {
        if (outlineLoaded)
            return outlineList;
        if (outlineList == null) {
            OutlineItem[] items = pdfCore.getOutline();
            outlineList = new ArrayList();
            if (items != null) {
                outlineLoaded = true;
                for (OutlineItem outlineItem : items)
                    outlineList.add(outlineItem);
            }
        }
        return outlineList;
    }

    /**
     * Snaps back to the reader screen and then moves to the page.
     */
    public final void goToPageWithDelay(int index) {
        workspace.snapToScreen(1, 500);
        jumpToPage(index);
    }

    /**
     * Passed to the workspace in setupReaderView, so the field initialiser must run before that
     * method, which it does since fields are set before onCreate.
     */
    OnSlideListener workspaceListener = new OutlineSlideListener(this);

    /**
     * Dispatches every toolbar and panel button. Brightness changes are written to the system at
     * once, zoom goes through setZoom, and navigation keeps the seek bar and label in step with
     * the reader.
     */
    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.light_minus:
                // The step is not clamped here; the seek bar uses the same 10..225 mapping as
                // createUI.
                LocalReadingColors.brightness = LocalReadingColors.brightness - LocalReadingColors.brightnessStep;
                this.brightnessSeekBar.setProgress(this.brightnessSeekBar.getMax() * (LocalReadingColors.brightness - 10) / 215);
                ScreenBrightnessUtils.setBrightness(this, LocalReadingColors.brightness);
                break;
            case R.id.light_plus:
                LocalReadingColors.brightness = LocalReadingColors.brightness + LocalReadingColors.brightnessStep;
                this.brightnessSeekBar.setProgress(this.brightnessSeekBar.getMax() * (LocalReadingColors.brightness - 10) / 215);
                ScreenBrightnessUtils.setBrightness(this, LocalReadingColors.brightness);
                break;
            case R.id.system_bright_follow:
                // Toggles following the system and switches the manual controls to match: disabled
                // when following, enabled otherwise. The label color shows the state.
                if (LocalReadingColors.followSystemBrightness) {
                    LocalReadingColors.followSystemBrightness = false;
                    ((TextView) this.brightnessPanelView.findViewById(R.id.system_follow))
                            .setTextColor(-13421773);

                    this.brightnessPanelView.findViewById(R.id.light_minus).setEnabled(true);
                    this.brightnessPanelView.findViewById(R.id.light_plus).setEnabled(true);
                    this.brightnessPanelView.findViewById(R.id.brightness_seekbar).setEnabled(true);

                } else {
                    LocalReadingColors.followSystemBrightness = true;
                    ((TextView) this.brightnessPanelView.findViewById(R.id.system_follow))
                            .setTextColor(-13387049);

                    this.brightnessPanelView.findViewById(R.id.light_minus).setEnabled(false);
                    this.brightnessPanelView.findViewById(R.id.light_plus).setEnabled(false);
                    this.brightnessPanelView.findViewById(R.id.brightness_seekbar).setEnabled(false);

                }
                // Following the system brings back automatic mode and the brightness level
                // captured at onResume; turning it off stops automatic mode if it was on and
                // applies the reader's own level.
                if (LocalReadingColors.followSystemBrightness) {
                    ScreenBrightnessUtils.startAutoBrightness(this);
                    ScreenBrightnessUtils.setBrightness(this, this.savedBrightness);
                } else {
                    if (this.autoBrightnessWasOn) {
                        ScreenBrightnessUtils.stopAutoBrightness(this);
                        ScreenBrightnessUtils.setBrightness(this, LocalReadingColors.brightness);
                    }
                    ScreenBrightnessUtils.setBrightness(this, LocalReadingColors.brightness);
                }
                LocalReadingColors.saveBrightness(this);
                break;
            case R.id.font_minus:
                // Zoom moves in steps of 0.2 and never goes below 1.0; the upper limit of 5.0 is
                // checked on the scale before the step is added.
                if ((float) (LePDFActivity.readerView.getScale() - 0.2) >= 1.0F) {
                    setZoom((float) (LePDFActivity.readerView.getScale() - 0.2));
                }
                break;
            case R.id.font_plus:
                if (LePDFActivity.readerView.getScale() < 5.0F) {
                    setZoom((float) (LePDFActivity.readerView.getScale() + 0.2));
                }
                break;
            case R.id.back_from_reading:
                if (launchedFromOutside) {
                    overridePendingTransition(0, 0);
                    finish();
                    overridePendingTransition(0, 0);
                } else {
                    finish();
                }
                break;
            // Hides the menu before sliding to the outline screen, so the toolbars are not left
            // showing when the reader comes back.
            case R.id.bookcontent:
                this.topToolbar.setVisibility(8);
                this.bottomToolbar.setVisibility(8);
                this.menuLayout.setVisibility(8);
                readerView.setToolbarVisible(false);
                this.workspace.snapToScreen(0, 500);
                break;
            case R.id.sync_progress_bt:
                BookItem3 localBook = BookItem3.findById(LocalReadingColors.bookId);
                // Books with no positive id, and books whose source is built_in, cannot sync
                // progress; a toast says so instead.
                if ((LocalReadingColors.bookId <= 0L) || ((localBook != null) && (localBook.source.equals("built_in"))))
                    ToastUtil.show(getString(R.string.cannot_sync_progress));
                else
                    SynHelper.startBookSync(this, LocalReadingColors.bookId, false);
                break;
            case R.id.add_bookmark_bt:
                LePDFPageView pageView = (LePDFPageView)readerView.getDisplayedView();
                // The page view is asked to add a bookmark for its page; toggleToolbars then hides
                // the menu, which is open while this button is reachable.
                boolean forceAdd = true;
                pageView.toggleBookmark(forceAdd);
                toggleToolbars();
                break;
            case R.id.ic_menu_font_size:
                showMenuPanel(false, true, false);
                break;
            case R.id.ic_menu_book_brightness:
                showMenuPanel(false, false, true);
                break;
            case R.id.ic_menu_book_comment:
                // Commenting needs a positive book id.
                if (LocalReadingColors.bookId <= 0L) {
                    ToastUtil.show(getString(R.string.cannot_comment));
                    break;
                }
                BookInfo2 localBookInfo = new BookInfo2();
                localBookInfo.bookId = LocalReadingColors.bookId;
                localBookInfo.author = LocalReadingColors.author;
                localBookInfo.bookName = LocalReadingColors.bookName;
                // The author and title default to the static fields but are replaced by those of
                // the matching bookshelf entry when one is found.
                Iterator iter2 = BookshelfDao.queryBooks(1, 3, "全部").iterator();
                while (iter2.hasNext()) {
                    BookItem3 book = (BookItem3) iter2.next();
                    if (book.bookId == localBookInfo.bookId) {
                        localBookInfo.author = book.author;
                        localBookInfo.bookName = book.title;
                        break;
                    }
                }
                // The book info goes through IntentExtrasCache, and the intent carries only the
                // key.
                String str = IntentExtrasCache.generateKey();
                IntentExtrasCache.putObject(str,
                        localBookInfo);
                Intent intent6 = new Intent(this,
                        JDUserCommentsActivity.class);
                intent6.putExtra("key", str);
                intent6.putExtra("key1", true);
                startActivity(intent6);
                break;
            case R.id.ic_menu_more_setting:
                Intent intent8 = new Intent(this,
                        ReadSetActivity.class);
                String localString = IntentExtrasCache.generateKey();
                IntentExtrasCache.putObject(localString,
                        this.readSettings);
                intent8.putExtra("key", localString);
                intent8.putExtra("pdf", true);
                // Request code 14 is the one onActivityResult handles for settings; the menu is
                // hidden while the settings screen is open.
                startActivityForResult(intent8, 14);
                toggleToolbars();
                break;
            case R.id.book_nav_minus:
                int pageNb = readerView.getDisplayedIndex();
                // At the first page nothing moves and only the label is reset.
                if (pageNb > 0) {
                    jumpToPage(pageNb - 1);
                    pageNumberView.setText(LePDFActivity.readerView.getDisplayedIndex() + "/"
                            + pageCount);
                    pageSeekBar.setProgress(LePDFActivity.readerView.getDisplayedIndex());
                } else {
                    pageNumberView.setText("1/" + pageCount);
                }
                break;
            case R.id.book_nav_plus:
                int pageNum = readerView.getDisplayedIndex();
                // The move happens only while the displayed index is below pageCount; the label
                // and seek bar show the new index plus one.
                if (pageNum < pageCount) {
                    jumpToPage(pageNum + 1);
                    pageSeekBar.setProgress(readerView.getDisplayedIndex() + 1);
                    pageNumberView.setText(readerView.getDisplayedIndex() + 1 + "/"
                            + pageCount);
                }
                break;
            case R.id.seek_page_back:
                // Switches between the two stored positions: when the seek bar sits on
                // lastPageIndex it goes to previousPageIndex, otherwise to lastPageIndex, with the
                // icon changed to match.
                if (this.lastPageIndex == pageSeekBar.getProgress()) {
                    this.seekBackButton
                            .setImageResource(R.drawable.seek_page_view__back_lastpage);
                    pageSeekBar.setProgress(this.previousPageIndex);
                    jumpToPage(previousPageIndex);
                    break;
                } else {
                    this.seekBackButton
                            .setImageResource(R.drawable.seek_page_view__back_nextpage);
                    pageSeekBar.setProgress(lastPageIndex);
                    jumpToPage(lastPageIndex);
                }
                break;

        }

    }

    /**
     * The scale is stored on the reader view and the zoom is applied to it; readerView must be
     * set.
     */
    private static void setZoom(float value) {
        readerView.setScale(value);
        readerView.zoomTo(value, null);
    }

    /**
     * Zoom panel that reuses the EPUB font layout; its plus and minus buttons change the page
     * scale here.
     */
    private View fontPanelView;

    /**
     * All three panels are hidden first and then each flagged one is shown; every call in this
     * class passes exactly one true flag. The markers under the bottom toolbar buttons show which
     * panel is open.
     */
    private void showMenuPanel(boolean seekShow, boolean fontShow,
                               boolean brightnessShow) {
        this.brightnessPanelView.setVisibility(8);
        this.fontPanelView.setVisibility(8);
        this.seekPanelView.setVisibility(8);
        if (seekShow) {
            // The label is 1-based while the seek bar takes the zero-based index: index 0 of 120
            // pages shows 1/120.
            int currentPage = readerView.getDisplayedIndex();
            String pageNumber = String.format("%d/%d", currentPage + 1,
                    pageCount);
            this.pageNumberView.setText(pageNumber);
            this.pageSeekBar.setProgress(currentPage);
            this.seekPanelView.setVisibility(0);

            // Each time the seek panel opens, the seek-back button is reset to its default icon
            // and made not clickable.
            this.seekBackButton
                    .setImageResource(R.drawable.seek_page_view__back_default1);
            this.seekBackButton.setClickable(false);

            this.bottomToolbar.findViewById(R.id.menu_font_size_selected)
                    .setVisibility(View.INVISIBLE);
            this.bottomToolbar.findViewById(R.id.menu_book_brightness_selected)
                    .setVisibility(View.INVISIBLE);
        }
        if (fontShow) {
            this.fontPanelView.setVisibility(0);

            this.bottomToolbar.findViewById(R.id.menu_font_size_selected)
                    .setVisibility(View.VISIBLE);
            this.bottomToolbar.findViewById(R.id.menu_book_brightness_selected)
                    .setVisibility(View.INVISIBLE);
        }
        if (brightnessShow) {
            this.bottomToolbar.findViewById(R.id.menu_font_size_selected)
                    .setVisibility(View.INVISIBLE);
            this.bottomToolbar.findViewById(R.id.menu_book_brightness_selected)
                    .setVisibility(View.VISIBLE);
            this.brightnessPanelView.setVisibility(0);
            // The manual brightness controls are enabled only when the reader is not following the
            // system brightness, the same rule the follow toggle in onClick applies.
            if (LocalReadingColors.followSystemBrightness) {
                ((TextView) this.brightnessPanelView.findViewById(R.id.system_follow))
                        .setTextColor(-13387049);
                this.brightnessPanelView.findViewById(R.id.light_minus).setEnabled(false);
                this.brightnessPanelView.findViewById(R.id.light_plus).setEnabled(false);
                this.brightnessPanelView.findViewById(R.id.brightness_seekbar).setEnabled(false);
            } else {
                ((TextView) this.brightnessPanelView.findViewById(R.id.system_follow))
                        .setTextColor(-13421773);
                this.brightnessPanelView.findViewById(R.id.light_minus).setEnabled(true);
                this.brightnessPanelView.findViewById(R.id.light_plus).setEnabled(true);
                this.brightnessPanelView.findViewById(R.id.brightness_seekbar).setEnabled(true);
            }
        }
    }

}
