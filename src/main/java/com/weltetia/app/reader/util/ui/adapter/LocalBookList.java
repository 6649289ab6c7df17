/*
 * Shows the user's local bookshelf as a list page whose rows are built from BookItem3 records,
 * with cover images delivered through onBitmapLoaded and download progress pushed in through
 * onTaskChanged. queryItems optionally reloads books from BookshelfDao, sorts them by sortType and
 * filters them by the activity's search text. bookList keeps the full sorted set, while items
 * holds what the adapter shows. Edit mode replaces the title bar with a button bar for selecting,
 * deleting, moving or (in activate mode) activating checked books. The ContentObserver registered
 * in the constructor is unregistered in initData, and DownloadService.enqueueTask gets this page
 * when shown and null when torn down.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weltetia.app.pageflip.BookOpenAnimator;
import com.weltetia.app.reader.action.ReaderInitializer;
import com.weltetia.app.reader.activity.ItemLayoutInfo;
import com.weltetia.app.reader.activity.JDMyLocalResActivity;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.DownloadRequest;
import com.weltetia.app.reader.client.DownloadService;
import com.weltetia.app.reader.client.DownloadTaskApi;
import com.weltetia.app.reader.data.BookFileStore;
import com.weltetia.app.reader.data.BookImageLoader;
import com.weltetia.app.reader.data.ImageLoadListener;
import com.weltetia.app.reader.data.db.BookshelfDao;
import com.weltetia.app.reader.data.db.CartDatabase;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.model.BookCategory;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.theme.ThemeUtil;
import com.weltetia.app.reader.util.ui.view.ContextMenuDialog;
import com.weltetia.app.reader.util.ui.view.DotProgressBar;
import com.weltetia.app.reader.util.ui.view.DropDownView;
import com.weltetia.app.reader.util.ui.view.LoadingDialog;
import com.weltetia.app.reader.util.ui.view.LocalProgressView;
import com.weltetia.app.reader.util.ui.view.OptionDialog;
import com.weltetia.app.reader.util.ui.view.OptionDialogBuilder;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * List page for local books that also acts as row click, long-click and checkbox listener, as a
 * download progress receiver, and as the callback for cover image loads.
 */
public class LocalBookList extends ListPage implements View.OnClickListener, AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener, DownloadRequest, ImageLoadListener {
	/**
	 * The same object as the constructor's activity, cast once so MyActivity-only calls such as
	 * runOnUi and registerForContextMenu can be used.
	 */
	MyActivity myActivity;
	protected View tabView;
	ContextMenuDialog itemMenu;
	ContextMenuDialog sortMenu;
	TextView titleView;
	View searchView;
	View leftIcon;
	View centerLayout;
	View rightLayout;
	ContentObserver observer;
	/**
	 * Fixed at 1 by the constructor and passed as the first argument to BookshelfDao.queryBooks.
	 */
	int category;
	CategoryPanel listController;
	/**
	 * Combined with a book id to tag each row's progress view; for example, bookId 42 gives the
	 * tag "img_42".
	 */
	public static String imagePrefix="img_";
	LoadingDialog loadingDialog;
	private OptionDialogBuilder dialogBuilder;
	/**
	 * Requires activity to be a MyActivity, headerView to contain itemlay_search_text, and the
	 * inherited container to hold a dropDownView. menuClickListener and sortClickListener are
	 * field initializers, so they already exist when the menus below are built, even though they
	 * are declared further down.
	 */
	public LocalBookList(Activity activity, ViewGroup parent, View tabView, ArrayList drawable,CategoryPanel listContoller,LinearLayout headerView) {
		super(activity, parent, null, null, drawable);
		errorEnabled = false;
		bindListeners();
		this.myActivity = (MyActivity) activity;
		this.tabView = tabView;
		this.category = 1;
		this.headerView = headerView;
		this.listController = listContoller;
		myActivity.registerForContextMenu(getListView());
		// The animator is static, so each new page replaces the instance that all pages share.
		bookOpenAnimator = new BookOpenAnimator((MyActivity) activity2);
		dropDownView = (DropDownView) container.findViewById(R.id.dropDownView);
		dropDownView.initView();
		dropDownView.settleOpen();
		titleView = (TextView) myActivity.findViewById(R.id.titleText);
		searchView = this.headerView.findViewById(R.id.itemlay_search_text);
		leftIcon = myActivity.findViewById(R.id.left_icon);
		centerLayout = myActivity.findViewById(R.id.center_layout);
		rightLayout = myActivity.findViewById(R.id.right_layout);
		itemMenu = new ContextMenuDialog(activity2);
		itemMenu.setFirstItem("删除",menuClickListener);
        itemMenu.setSecondItem("移动到分类", menuClickListener);
		sortMenu = new ContextMenuDialog(activity2);
		sortMenu.setTitle("图书排序");
		sortMenu.setFirstItem("按图书书名排序", sortClickListener);
		sortMenu.setSecondItem("按作者名称排序", sortClickListener);
		sortMenu.setThirdItem("按修改时间排序", sortClickListener);
		// This registration stays active until initData unregisters the same observer.
		observer = new BookCountObserver(this,new Handler());
		BookshelfDao.registerObserver(observer);
	}
	
	final CharSequence[] sortOptions = {
		"按图书名称排序",
		"按作者名称排序",
		"修改时间排序",
	};

	private LinearLayout headerView;
	
	/**
	 * Matches case 3 of sortList and the default value of sortType. onItemClick also checks it to
	 * choose where the open-book animation ends.
	 */
	protected final static int SORT_BY_TIME = 3;
	
	/**
	 * Messages to messageHandler use MSG_WHAT as what, a show or hide code as arg1, and a result
	 * code as arg2. For example, deleteBooks sends (2, 4, 6) before it starts and (2, 5, 9) or (2,
	 * 5, 10) when it finishes.
	 */
	protected final static int MSG_WHAT = 2;
	protected final static int MSG_SHOW_LOADING_DIALOG = 4;
	protected final static int MSG_HIDE_LOADING_DIALOG = 5;
	protected final static int MSG_DELETE_FAILED = 10;
	protected final static int MSG_DELETE_COMPLETE = 9;
	

	public static BookOpenAnimator bookOpenAnimator;
	private Boolean editMode = false;

    /**
     * Full sorted result of the last query; items is the filtered subset derived from it in
     * queryItems.
     */
    ArrayList bookList = new ArrayList();
    public Handler messageHandler = new BookOperationHandler(this);
    public final void y() {
        (new Thread(new DelayedRefreshRunnable(this))).start();
    }
    
    /**
     * Sorts the list in place. Code 1 sorts by title and 2 by author, both with a Chinese-locale
     * Collator, and 3 uses ItemOrderComparator. Any other code leaves the order unchanged.
     */
    public final void sortList(List list, int i)
    {
    	Collator collator = Collator.getInstance(Locale.CHINA);
    	
    	switch(i){
    	default:
    		break;
    	case 1:
    		Collections.sort(list, new TitleComparator(this, collator));
    		break;
    	case 2:
    		Collections.sort(list, new AuthorComparator(this, collator));
    		break;
    	case 3:
            Collections.sort(list, new ItemOrderComparator(this));
            break;
    	}
    }
    
	private DropDownView dropDownView;
	FrameLayout headerLayout;
	private boolean activateMode = false;
	private boolean allSelected = false;
	TextView deleteButton;
	TextView backButton;
	TextView moveButton;
	TextView selectAllButton;
	/**
	 * Set on the page that showEditModeOnTab puts into edit mode, so exitEditMode knows to switch
	 * back to tab 1.
	 */
	private boolean pendingTabSwitch = false;
	private final View.OnClickListener menuClickListener = new DialogItemClickListener(this);
	private final View.OnClickListener sortClickListener = new SortOptionClickListener(this);
	/**
	 * Defaults to the time-based order, so a fresh page sorts with ItemOrderComparator.
	 */
	protected int sortType = 3;
	/**
	 * When set, the next onDestroy reloads from the database and refreshes the category panel
	 * instead of only redrawing rows.
	 */
	boolean reloadPending = false;

	
	@Override
	public final void onDestroy()
	{
		// Hands this page to DownloadService before deciding between a full reload and a redraw.
		DownloadService.enqueueTask(this, 0);
		if (reloadPending) {
			reloadPending = false;
			listController.postRefresh();
			// Passes true to loadFromDb only when no items are loaded yet.
			if (items.size() == 0) {
				loadFromDb(true);
			} else {
				loadFromDb(false);
			}	
		} else {
			this.adapter.notifyDataSetChanged();
		}	
	}

	@Override
	public final void showEmpty(boolean flag)
	{
	}
	
	boolean loadingFlag = false;
	View editListLayout;
	protected View progressLayout;
	/**
	 * Inflates the page layout and keeps the list and the progress footer; the footer starts
	 * hidden and is toggled only through setFooterVisible.
	 */
	@Override
	public LinearLayout createListView()
	{
		LinearLayout layout = (LinearLayout)LayoutInflater.from(activity2.getBaseContext()).inflate(R.layout.page_list_local_e, null, false);
	
	    this.listView = (AbsListView)layout.findViewById(R.id.listView);
		progressLayout = layout.findViewById(R.id.progressBarLinearLayout);
		progressLayout.setVisibility(View.GONE);
		return layout;
	}

	@Override
	public final void addFooter()
	{
	}
	
	/**
	 * The byte argument only selects this overload. It wires the four edit-bar buttons, which
	 * setEditMode and onClick dereference, so pages built with the shorter constructor leave those
	 * fields null.
	 */
	public LocalBookList(Activity activity, ViewGroup parent, View tabView, ArrayList drawable,CategoryPanel listContoller, LinearLayout headerView, byte byte0) {
		this(activity, parent, tabView, drawable, listContoller, headerView);
		deleteButton = (TextView) container.findViewById(R.id.button_2);
		backButton = (TextView) container.findViewById(R.id.button_4);
		moveButton = (TextView) container.findViewById(R.id.button_3);
		selectAllButton = (TextView) container.findViewById(R.id.button_1);
		deleteButton.setText(activity.getResources().getString(R.string.delete));
		backButton.setText(activity.getResources().getString(R.string.back));
		moveButton.setText(activity.getResources().getString(R.string.move));
		selectAllButton.setText(activity.getResources().getString(R.string.select_all));	
		container.findViewById(R.id.isNeed).setVisibility(View.VISIBLE);
		editListLayout = (View)container.findViewById(R.id.layout_editlist);
		deleteButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		moveButton.setOnClickListener(this);
	}
	
	/**
	 * Runs the reload on a new ReloadThread, so the caller does not wait for it.
	 */
	public final void reloadBooks(int book, boolean flag) {
		new ReloadThread(this, flag, book).start();
	}
	
	/**
	 * Inflates a new row, stores its child views in a GridItemHolder, and tags the row with it so
	 * bindItemView and onItemClick can find them again.
	 */
	@Override
	public View createItemView(int position, View convertView, ViewGroup parent,
			Context context, ArrayList items) {
		final View view = LayoutInflater.from(context).inflate(
				R.layout.list_item_localres_ebook_infor, null, false);

		final GridItemHolder holder = new GridItemHolder(this);
		holder.authorText = (TextView)view.findViewById(R.id.textViewAuthor);
		holder.titleView = (TextView)view.findViewById(R.id.textViewTitle);
		
		holder.nameView = (TextView)view.findViewById(R.id.textViewName);
		holder.authorView = (TextView)view.findViewById(R.id.textAuthor);
		holder.cover = (ImageView)view.findViewById(R.id.imageViewBookPic);
		holder.sizeText = (TextView)view.findViewById(R.id.textViewSize);
		holder.formatIcon = (ImageView)view.findViewById(R.id.formateView);
		holder.progressView = (LocalProgressView)view.findViewById(R.id.item_progress_local);
		holder.readProgressText = (TextView)view.findViewById(R.id.localres_read_progress_text);
		holder.checkBox = (CheckBox)view.findViewById(R.id.bookCheckbox);
		holder.extraLayout = (LinearLayout)view.findViewById(R.id.editlayout);
		holder.dotProgress = (DotProgressBar)view.findViewById(R.id.localres_read_progress);
		
		if (ThemeUtil.isDarkTheme()) {
			holder.titleView.setTextColor(Color.BLACK);
			holder.authorText.setTextColor(Color.BLACK);
		}
	
		holder.onlineIcon = (ImageView)view.findViewById(R.id.onlinePic);

		// One listener serves every row; onCheckedChanged finds the book through the checkbox tag
		// set in bindItemView.
		holder.checkBox.setOnCheckedChangeListener(this);
		
		holder.progressView.bindViews(view);

		view.setTag(holder);
		return view;
	}

	@Override
	public void bindItemView(int position, View view, ViewGroup parent,
			Object item) {
		// Binding also restarts the 800 ms throttle window that onTaskChanged measures from this
		// field.
		lastClickTime = System.currentTimeMillis();

		final GridItemHolder holder = (GridItemHolder) view.getTag();
		final BookItem3 localBook = (BookItem3) item;
		// In activate mode only online books that are neither purchased nor authorized stay
		// visible. Every other row collapses to a height of 1 pixel and GONE.
		if (activateMode) {
			if (localBook.source.equals("online_book")
					&& !localBook.purchased && !localBook.authorized) {
				view.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				view.setVisibility(View.VISIBLE);
			}else {
				view.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 1));
				view.setVisibility(View.GONE);
			}
		}else {
			view.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			view.setVisibility(View.VISIBLE);
		}
		// While a paired download record exists and the book is still downloading, its newer state
		// is copied in before the row is drawn.
		if (localBook.pairedItem != null) {
			if (localBook.status == BookItem3.STATE_DOWNLOADING) {
				localBook.syncFrom(localBook.pairedItem);
			} 
		}
		localBook.parentView = parent;
		// An author made only of spaces is shown as the 佚名 placeholder; the original value is kept
		// otherwise.
		String author = TextUtils.isEmpty(localBook.author.trim())? "佚名":localBook.author;
		holder.authorText.setText(String.format(activity2.getString(R.string.book_author),author));
		holder.titleView.setText(localBook.title);
		holder.authorView.setText(String.format(activity2.getString(R.string.book_author),author));
		holder.nameView.setText(localBook.title);
		String sizeDescription = BookImageLoader
				.formatKiloSize(localBook.getTotalSize());
		holder.sizeText.setText(sizeDescription);
		localBook.progressView = holder.progressView;
		holder.progressView.setVisibility(View.VISIBLE);
		holder.progressView.setTag(imagePrefix + localBook.bookId);
		holder.progressView.setTimeView(holder.sizeText);
		// Download percent from bytes received. For example, 512000 of 2048000 gives 25. A size of
		// 0 or less gives 0 instead of dividing by zero.
		int percent = (localBook.getTotalSize() <= 0) ? 0
				: (int) (localBook.getTotalBytes() * 100 / localBook.getTotalSize());
		holder.progressView.updateState(percent, localBook.status);
		
		// Reading progress is kept as 0 to 100, so it is divided by 100 for the dot bar's
		// fraction.
		holder.dotProgress.setProgress(localBook.getProgressPercent() / 100.0F);
		
		// Values above 99.5 show as 100%, and others are truncated. For example, 99.6 gives
		// "100%", 99.4 gives "99%" and 45.7 gives "45%".
		String progress = (int) (localBook.getProgressPercent() > 99.5 ? 100.0F
				: localBook.getProgressPercent()) + "%";
		holder.readProgressText.setText(progress);
		
		// The tag is set before setChecked because setChecked can fire onCheckedChanged, which
		// writes to the tagged book; this order makes it write to this row's book.
		holder.checkBox.setTag(localBook);
		holder.checkBox.setChecked(localBook.checked);
		holder.item = localBook;
		// onBitmapLoaded reads this holder back from the cover view to place the bitmap and toggle
		// the text overlays.
		holder.cover.setTag(R.id.item_listview, holder);

		
		if (!editMode) {
			holder.extraLayout.setVisibility(View.GONE);
		}else {
			holder.extraLayout.setVisibility(View.VISIBLE);
		}
		if (localBook.source.equals("online_book")) {
			holder.onlineIcon.setVisibility(View.VISIBLE);
			if (localBook.authorized) {
				holder.onlineIcon.setImageResource(R.drawable.icon_local_onlinebook_on);
			}else {
				holder.onlineIcon.setImageResource(R.drawable.icon_local_onlinebook_off);
			}
		}else {
			holder.onlineIcon.setVisibility(View.GONE);
		}
		holder.cover.setTag(R.layout.page_list, listView);
		holder.cover.setTag(R.layout.list_position, Integer.valueOf(position));
		// Passes this page as the listener, so the result arrives in onBitmapLoaded with the cover
		// view tagged above.
		BookImageLoader.loadImageWithListener(localBook, this, (int)localBook.bookId, 0, holder.cover, (MyActivity)activity2, parent, false);

	}
	
	long pendingBookId;
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		((BookItem3) buttonView.getTag()).checked = isChecked;
	}
	
	/**
	 * Sets every book in the list to the same checked value. Rows show the change only after the
	 * adapter is notified.
	 */
	private static void setAllChecked(ArrayList books, boolean checked) {
		for (Iterator i = books.iterator(); i.hasNext();) {
			BookItem3 localBook = (BookItem3) i.next();
			localBook.checked = checked;
		}
	}

	/**
	 * Returns the checked books in list order; an empty list means nothing is selected, which
	 * every caller turns into a toast.
	 */
	private static ArrayList getCheckedBooks(ArrayList books) {
		ArrayList lst = new ArrayList();
		for (Iterator i = books.iterator(); i.hasNext();) {
			final BookItem3 localBook = (BookItem3) i.next();
			if (localBook.checked) {
				lst.add(localBook);
			}
		}
		return lst;
	}
	
	/**
	 * In normal mode, opens the item menu for the pressed book. The third entry exists only for
	 * downloaded or opened books, and passing null removes it. Returning true consumes the long
	 * press so no click follows it.
	 */
	@Override
	public boolean onItemLongClick(AdapterView adapterView, View view, int i,
			long id) {
		if (!editMode) {
			final BookItem3 book = (BookItem3) items.get(i);
			if (book.status == BookItem3.STATE_DOWNLOADED
					|| book.status == BookItem3.STATE_OPENED) {
				itemMenu.setThirdItem("添加桌面快捷方式",menuClickListener);
			} else {
				itemMenu.setThirdItem(null,menuClickListener);
			}
			itemMenu.setTag(book);
			itemMenu.show();
		}
		return true;
	}
	
	@Override
	protected void setupAdapter() {
		super.setupAdapter();
		 // Fast scroll is turned on only after the superclass has attached the adapter.
		 listView.setOnItemLongClickListener(this);
		 listView.setFastScrollEnabled(true); 
	}
	
	/**
	 * Handles only tasks with status 1. On the first call it links the task and the matching list
	 * item in both directions by bookId, then copies the task state into the item.
	 */
	@Override
	public final void onTaskChanged(DownloadTaskApi task) {
		BookItem3 b = (BookItem3) task;
		if (b.status == 1) {
			try {
				if (b.pairedItem == null) {
					for (Iterator iterator = items.iterator(); iterator.hasNext();) {
						BookItem3 item = (BookItem3) iterator.next();
						if (item.bookId == b.bookId) {
							b.pairedItem = item;
							item.pairedItem = b;
							break;
						}
					}
				}
				BookItem3 item = b.pairedItem;
				if (item != null) {
					boolean refresh = false;
					if (b.revision != item.revision) {
						refresh = true;
					}
					if (b.forceRefresh) {
						refresh = true;
					}
					item.syncFrom(b);
					// Throttles redraws. An update posts only if 800 ms have passed or the book,
					// progress state or status changed, or a refresh is forced. For example, two
					// ticks 300 ms apart for the same book with equal state are collapsed into one
					// redraw.
					if (((System.currentTimeMillis() - lastClickTime) > 800
							|| lastBookId != item.bookId
							|| lastState != item.progressState
							|| lastBookType != item.status || refresh)) {
						myActivity.runOnUi(new ProgressUpdateRunnable(this, item, refresh));
						
						lastClickTime = System.currentTimeMillis();
						lastBookId = item.bookId;
						lastState = item.progressState;
						lastBookType = item.status;
					} 
				}
			} catch (Exception e) {
				e.toString();
			}
		}
	}
	
	/**
	 * Only request code 18 with RESULT_OK reloads. true is passed to loadFromDb when the list is
	 * scrolled to the top, and the category panel is refreshed afterwards.
	 */
	@Override
	public final void onActivityResult(int i, int j, Intent intent) {
		if (i == 18 && j == Activity.RESULT_OK) {
			if (listView.getFirstVisiblePosition() == 0) {
				loadFromDb(true);
			} else {
				loadFromDb(false);
			}
			listController.postRefresh();
		}
	}

	protected long lastClickTime = 0;
	protected long lastBookId = 0;
	protected int lastState = -1;
	protected int lastBookType = -1;
	protected long clickInterval = 1000;
	long lastItemClickTime = 0;
	boolean dropDownShown = false;
	/**
	 * In edit mode a tap flips the row's checkbox, which updates the book through
	 * onCheckedChanged. Otherwise the tap acts on the book's status.
	 */
	@Override
	public void onItemClick(AdapterView adapterview, View view, int i,
			final long id) {
		if (editMode) {
			GridItemHolder holder = (GridItemHolder) view.getTag();
			if (holder.checkBox.isChecked()) {
				holder.checkBox.setChecked(false);
			} else {
				holder.checkBox.setChecked(true);
			}
		} else {
			lastItemClickTime = System.currentTimeMillis();
			BookItem3 localBook = (BookItem3)adapterview.getAdapter().getItem(i);
			// A book still being loaded is not opened a second time while loadingFlag is set for
			// the same id.
			if (loadingFlag && localBook.bookId == pendingBookId && localBook.status == BookItem3.STATE_DOWNLOADING) {
				ToastUtil.show("图书正在加载，请稍后！");
			}else {
				// Downloading or paused books are resubmitted to DownloadService instead of being
				// opened.
				if (localBook.status == BookItem3.STATE_DOWNLOADING
						|| localBook.status == BookItem3.STATE_PAUSED) {
					new StringBuilder("localBook.state===").append(localBook.status);
					DownloadService.submitTask(localBook);
				} else if (localBook.status == BookItem3.STATE_IMPORTING
						|| localBook.status == BookItem3.STATE_IMPORT_FAILED
						|| localBook.status == BookItem3.STATE_UNREADABLE
						|| localBook.status == BookItem3.STATE_NEED_ACTIVATE) {
					new StringBuilder("localBook.state===").append(localBook.status);
					// The read time is saved before openBook runs.
					localBook.lastReadTime = System.currentTimeMillis();
					localBook.save();
					localBook.openBook((MyActivity)activity2);
				} else if (localBook.status == BookItem3.STATE_DOWNLOADED
						|| localBook.status == BookItem3.STATE_OPENED) {
					new StringBuilder("localBook.random=====").append(localBook.random);
					// Opening a downloaded book always gives it a fresh random key first.
					localBook.random = localBook.newRandomKey();
					// In mode 1 the open-book animation needs screen coordinates. y is the cover's
					// screen y minus the top of the visible window frame; for example, 400 and 50
					// give 350.
					if (mode == 1) {
						// start and end positions of the cover for the open-book animation
						ItemLayoutInfo plan = new ItemLayoutInfo();
						Bitmap map = (Bitmap) ((GridItemHolder) view.getTag()).coverBitmap;
						int location[] = new int[2];
						View imageView = view.findViewById(R.id.imageViewBookPic);
						imageView.getLocationOnScreen(location);
						
						Rect frame = new Rect();
						this.activity2.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
						int top = frame.top;
						AbsoluteLayout.LayoutParams startParams = new AbsoluteLayout.LayoutParams(
								imageView.getWidth(), imageView.getHeight(),
								location[0], location[1] - top);
						plan.bitmap = map;
						plan.startParams = startParams;
						// With the time-based order, the animation ends at the cover of the first
						// visible row, further shifted by that row's visible-rect offset.
						// Otherwise it ends where it starts.
						if (sortType == SORT_BY_TIME) {
							final View view1 = adapterview.getChildAt(0);
							imageView = view1.findViewById(R.id.imageViewBookPic);
							imageView.getLocationOnScreen(location);
							final Rect rect = new Rect();
							Point offset = new Point();
							adapterview.getChildVisibleRect(view1,
									rect, offset);
							new StringBuilder("offset1.y-------->").append(offset.y);
							new StringBuilder("location.y-------->").append(location[1]);
							// A new object is assigned here, so plan.startParams still holds the
							// tapped cover's position while only endParams gets this one.
							startParams = new AbsoluteLayout.LayoutParams(
									imageView.getWidth(), imageView.getHeight(),
									location[0], location[1] - offset.y
											- top);
						}
						plan.endParams = startParams;
						localBook.openBook((MyActivity) activity2, plan, true);
					} else {
						
						localBook.openBook((MyActivity) activity2,null, true);
					}
					new StringBuilder("localBook.id=====").append(localBook.bookId);
					new StringBuilder("localBook.userName=====").append(localBook.userPin);
					new StringBuilder("localBook.book_path=====").append(localBook.filePath);
					new StringBuilder("localBook.cert=====").append(localBook.cert);
					new StringBuilder("DrmTools.HashDevicesInfor()=====").append(BookFileStore.hashDevicesInfo());
				}
			}
		}
	}
	
	
	int mode;
	/**
	 * Entering edit mode pulls back an open drop-down header (states 1 or 3) and remembers that it
	 * did, hides the search and title controls, and shows the button bar. Leaving restores the
	 * header, title and controls, and clears every check. Activate mode relabels the delete button
	 * and hides the isNeed view.
	 */
	private void setEditMode(boolean editMode, boolean activateMode) {
		this.activateMode = activateMode;
		if (editMode) {
			if (dropDownView.getState() == 1 || dropDownView.getState() == 3) {
				dropDownShown = true;
				dropDownView.springBack();
			}
			dropDownView.setHeaderEnabled(false);
			allSelected = false;
			selectAllButton.setText("全选");
			titleView.setText("编辑");
			searchView.setVisibility(View.GONE);
			leftIcon.setVisibility(View.GONE);
			centerLayout.setVisibility(View.GONE);
			rightLayout.setVisibility(View.GONE);
			editListLayout.setVisibility(View.VISIBLE);
			this.editMode = true;
			if (activateMode) {
				titleView.setText("激活畅读书");
				container.findViewById(R.id.isNeed).setVisibility(View.GONE);
				deleteButton.setText("激活");
			}
			else {
				container.findViewById(R.id.isNeed).setVisibility(View.VISIBLE);
				deleteButton.setText(myActivity.getString(R.string.delete));
			}
		}else {	
			dropDownView.setHeaderEnabled(true);
			if (dropDownShown) {
				dropDownShown = false;
				dropDownView.settleOpen();
			}
			titleView.setText(BookCategory.getCurrentName());
			searchView.setVisibility(View.VISIBLE);
			leftIcon.setVisibility(View.VISIBLE);
			centerLayout.setVisibility(View.VISIBLE);
			rightLayout.setVisibility(View.VISIBLE);
			if (editListLayout != null) {
				editListLayout.setVisibility(View.GONE);
			}
			this.editMode = false;
			setAllChecked(items, false);
		}
		adapter.notifyDataSetChanged();
	}
    
	/**
	 * Keeps books whose title or author contains the text; an empty string keeps all. Matching is
	 * case-sensitive, and a null title or author would throw.
	 */
	private ArrayList filterBooks(String searchText) {
		ArrayList lst = new ArrayList();
		for (BookItem3 b : (ArrayList<BookItem3>) bookList) {
			if (b.title.contains(searchText) || searchText.equals("")
					|| b.author.contains(searchText)) {
				lst.add(b);
			}
		}
		return lst;
	}
	
	/**
	 * After leaving edit mode it returns to tab 1 if this page was opened for editing from another
	 * tab. It then reattaches the adapter to jump back to the top when the list is scrolled.
	 */
	final void exitEditMode()
	{
		setEditMode(false, false);
		if(pendingTabSwitch)
		{
			pendingTabSwitch = false;
			((JDMyLocalResActivity)activity2).getTabGroup().selectTab(1);
		}
		if(listView instanceof ListView && listView.getFirstVisiblePosition() > 0)
		{
			listView.setAdapter(adapter);
			listView.setSelection(0);
		}
	}
	
	/**
	 * Edit mode is entered only when there is at least one item, and never in activate mode from
	 * here.
	 */
	public final void startEditIfNotEmpty() {
		if (items.size() > 0) {
			showEditModeOnTab(false);
		}
	}
	
	@Override
	public void onClick(View view) {
		// button_1 toggles select all, button_2 deletes (or activates, in activate mode), button_3
		// moves and button_4 exits edit mode.
		switch (view.getId()) {
		case R.id.button_1:
			if (allSelected) {
				allSelected = false;
				selectAllButton.setText("全选");
				setAllChecked(items, false);
			} else {
				selectAllButton.setText("全不选");
				setAllChecked(items, true);
				allSelected = true;
			}
			adapter.notifyDataSetChanged();
			break;
			
		case R.id.button_2:{
			final ArrayList bookList = getCheckedBooks(items);
		
			if (activateMode) {
				if (bookList.size() == 0) {
					ToastUtil.show("请选择您要重新激活的书籍");
					return;
				}
				// Activation runs through ReaderInitializer, which receives this RefreshRunnable
				// along with the checked books.
				final RefreshRunnable refreshrunnable = new RefreshRunnable(this);

				ReaderInitializer.activateBooks(bookList, myActivity,refreshrunnable);
				return;
			} else {
				if (bookList.size() == 0) {
					ToastUtil.show("请选择您要删除的书籍");
					return;
				}
			}
			showDeleteDialog(false, bookList);
		}
			break;
		case R.id.button_3: {
				final ArrayList bookList = getCheckedBooks(items);
				if (bookList.size() == 0) {
					ToastUtil.show("请选择您要移动的书籍");
					return;
				}
				showMoveDialog(bookList, new RefreshAndNotifyRunnable(this));
			}
			break;
		case R.id.button_4:
			exitEditMode();
			break;
		default:
			break;
		}
	}
	
	/**
	 * With flag true the message names the first book's title, so books must be non-empty. With
	 * flag false it states the count; for example, 3 checked books give a message with 3. The
	 * dialog's checkbox, confirm, cancel and dismiss listeners all receive the same list.
	 */
	protected final void showDeleteDialog(boolean flag, ArrayList books) {
		dialogBuilder = new OptionDialogBuilder(this.myActivity);
        final LayoutInflater inflater = LayoutInflater.from(this.myActivity);
        final View layout = inflater.inflate(R.layout.item_selection_for_dialog, null, false);
        
        final CheckBox checked = (CheckBox)layout.findViewById(R.id.checked);
        checked.setOnCheckedChangeListener(new CheckedChangeListener(this));
        
		dialogBuilder.customView = layout;
		String title;
		if (flag) {
			if (!TextUtils.isEmpty(((BookItem3) books.get(0)).title)) {
				title = (new StringBuilder("您是否要删除《"))
						.append(((BookItem3) books.get(0)).title).append("》 ?")
						.toString();
			} else {
				title = "获取图书名失败，请重试";
			}
		} else {
			title = (new StringBuilder("您是否要删除选中的 [ "))
					.append(books.size()).append(" ] 本书？  ").toString();
		}

		OptionDialogBuilder builder = dialogBuilder;
		builder.titleText = " 提示 ";
		builder.messageText = title;
		OptionDialogBuilder confirmBuilder = builder
				.setPositiveButtonText(" 确 认 ",
						new DeleteConfirmListener(this, books))
				.setNegativeButtonText(" 取 消  ",
						new ClearCancelListener(this, books));
		confirmBuilder.cancelListener = new ClearConfirmListener(this, books);
		confirmBuilder.cancelable = true;
		confirmBuilder.create();

		dialogBuilder.show();
	}

	
	/* 删除书籍*/
	boolean deleteBooks(ArrayList books) {
		boolean result = false;
		Message msg;
        try {
        	// Announced through messageHandler rather than touching views directly, so the dialog
        	// work happens on the handler's thread.
        	msg = messageHandler.obtainMessage(MSG_WHAT, MSG_SHOW_LOADING_DIALOG, 6);
        	messageHandler.sendMessage(msg);
              HashMap mapCategories = new HashMap();
              for (Iterator iterator = books.iterator(); iterator.hasNext();) {
                     BookItem3 localbook = (BookItem3) iterator.next();
                     // The current deleting flag goes to every book's delete call; it is reset to
                     // false only after the whole batch.
                     localbook.delete(deleting);
                     int format = localbook.fileType;
                     bookList.remove(localbook);
                     items.remove(localbook);
                     if (mapCategories.containsKey(localbook.categoryName)) {
                           int ii = ((Integer) mapCategories
                                        .get(localbook.categoryName)).intValue() + 1;
                           mapCategories.put(localbook.categoryName, Integer
                                        .valueOf(ii));
                     }
                     else {
                           mapCategories.put(localbook.categoryName, Integer.valueOf(1));
                     }
              }
              for (Iterator iterator3 = mapCategories.keySet().iterator(); iterator3.hasNext();) {
                     String s1 = (String) iterator3.next();
                     BookCategory.updateCount(s1, ((Integer) mapCategories
                                  .get(s1)).intValue(), false);
              }
              listController.postRefresh();
              result = true;
        }
        catch (Exception exception) {
        }
        msg = messageHandler.obtainMessage(MSG_WHAT, MSG_HIDE_LOADING_DIALOG, MSG_DELETE_FAILED);
        if (result) {
              msg = messageHandler.obtainMessage(MSG_WHAT, MSG_HIDE_LOADING_DIALOG,
                            MSG_DELETE_COMPLETE);
        }
        messageHandler.sendMessage(msg);
        deleting = false;
        return result;
  }
	
	
    boolean deleting = false;

	/**
	 * Each radio button's id is its index in categories, so the confirm listener can map the
	 * checked id back to a category. The 全部 entry gets no button. 未分类 is preselected when present,
	 * and index 0 is checked otherwise.
	 */
	void showMoveDialog(final ArrayList books,final Runnable successAction) {
		ArrayList categories = BookCategory.getAll();

		View v = LayoutInflater.from(this.myActivity).inflate(R.layout.dialog_import, null);

		OptionDialog optionDialog = new OptionDialogBuilder(this.myActivity)
				.create();
		optionDialog.setTitleText("移动至");
		optionDialog.addContent(v);

		RadioGroup radioGroup = (RadioGroup) v.findViewById(R.id.categoryGroup);

		RadioGroup.LayoutParams radioLayout = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.MATCH_PARENT,
				RadioGroup.LayoutParams.WRAP_CONTENT);
		int j = this.myActivity.getResources().getDimensionPixelSize(
				R.dimen.wSize5);
		radioLayout.setMargins(j, j, j, j);

		int k = 0;
		for (int i = 0; i < categories.size(); i++) {

			BookCategory bookCategory = (BookCategory) categories.get(i);

			if (!bookCategory.name.equals("全部")) {
				RadioButton radioButton = new RadioButton(this.myActivity);
				radioButton.setLayoutParams(radioLayout);
				radioButton.setButtonDrawable(R.drawable.radio_single_box);
				radioButton.setTextSize(16.0F);
				radioButton.setTextColor(0xFF504C46);
				radioButton.setText(bookCategory.name);
				radioButton.setId(i);
				radioButton
						.setBackgroundResource(R.color.item_local_category_pressed);

				if (bookCategory.name.equals("未分类")) {
					k = i;
				}

				radioGroup.addView(radioButton);
				// A divider follows every button except the one built for the last category index;
				// for example, with 4 categories, indexes 0 to 2 get dividers.
				if (i < categories.size() - 1) {
					// add divider
					ImageView imageView = new ImageView(this.myActivity);
					imageView.setLayoutParams(radioLayout);
					imageView
							.setBackgroundResource(R.drawable.line_horizontal_local_category);
					radioGroup.addView(imageView);
				}
			}
		}
		radioGroup.check(k);

		optionDialog.setPositiveButtonRes(R.string.ok,
				new MoveConfirmListener(this, categories, radioGroup, books,successAction));
		optionDialog
				.setNegativeButtonRes(R.string.cancel, new DialogDismissListener(this));
		optionDialog.show();
	}

	/**
	 * Attaches the page container and header. On the first show, items load only if the list is
	 * empty. Later shows post a redraw of the rows on the UI thread.
	 */
	@Override
	public final void onDataChanged(Object obj)
	{
		container2.addView(container, layoutParams);
		headerLayout = (FrameLayout)container.findViewById(R.id.header);
		headerView.requestFocus();
		headerLayout.addView(headerView);
		if(!shown)
		{
			if(items.size() == 0)
			{
				loadItems();
			}
			shown = true;
		} else
		{
			myActivity.runOnUi(new AdapterRefreshRunnable(this));
		}
		// Reattaching the adapter when scrolled past the first row resets the list to the top on
		// every show.
		if(listView instanceof ListView  && listView.getFirstVisiblePosition() > 0)
		{
			listView.setAdapter(adapter);
			listView.setSelection(0);
		}
		DownloadService.enqueueTask(this, 0);
	}
	
	/**
	 * Detaches the header that onDataChanged attached, which a later show needs because an Android
	 * view cannot be added to a second parent while it still has one.
	 */
	@Override
	public final void initView()
	{
		super.initView();
		headerLayout.removeView(headerView);
		DownloadService.enqueueTask(null, 0);
	}
	@Override
	public final void onLoadFinished()
	{
		// Called when loading finishes; it pauses DownloadService queue 0.
		DownloadService.pauseQueue(0);
	}
	
	public final void showSortMenu() {
		if (sortMenu != null) {
			sortMenu.show();
		}
	}
	
	
	/**
	 * Closes any loading dialog, drops the delete dialog builder, and unregisters the observer
	 * from the constructor, so the page should not rely on database change callbacks afterwards.
	 */
	@Override
	public void initData() {
		DownloadService.enqueueTask(null, 0);
		if (null != loadingDialog) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if (null != dialogBuilder) {
			dialogBuilder = null;
		}
		BookshelfDao.unregisterObserver(observer);
	}
	
	/**
	 * In mode 1 editing always happens on tab 0's page. That page gets this page's bookList and a
	 * pending flag so exitEditMode switches back to tab 1. Otherwise this page enters edit mode
	 * itself.
	 */
	public final void showEditModeOnTab(boolean flag) {
		if (mode == 1) {
	        ((JDMyLocalResActivity)activity2).getTabGroup().selectTab(0);
	        ((LocalBookList)((JDMyLocalResActivity)activity2).getTabGroup().getCurrentItem()).setEditMode(true, flag);
	        ((LocalBookList)((JDMyLocalResActivity)activity2).getTabGroup().getCurrentItem()).bookList = bookList;
	        ((LocalBookList)((JDMyLocalResActivity)activity2).getTabGroup().getCurrentItem()).pendingTabSwitch = Boolean.valueOf(true);
		}else {
			setEditMode(true, flag);
		}
	}
	
	public final void setMode(int i) {
		mode = i;
	}
	
	/**
	 * In edit mode it leaves edit mode and reports true instead of asking the superclass.
	 */
	@Override
	public final boolean canLoadMore()
	{
		if (editMode) {
			exitEditMode();
			return true;
		}
		return super.canLoadMore();
	}

	public final boolean isEditMode() {
		return editMode;
	}
	
	/* 重新加载*/
	public final void reload() {
		loadFromDb(false);
	}
		
	@Override
	public final void startLoad(boolean flag, Bundle bundle)
	{
		super.startLoad(flag, bundle);
	}
	
	/**
	 * Visibility changes are posted to the handler rather than applied directly; nothing happens
	 * before createListView has set progressLayout.
	 */
	@Override
	public final void setFooterVisible(Boolean flag) {
		if (progressLayout != null) {
			if (flag) {
				handler.post(new ShowViewRunnable(this));
			} else {
				handler.post(new HideViewRunnable(this));
			}
		}
	}
	
	public final ArrayList getBookList() {
		return bookList;
	}

	public final void setBookList(ArrayList list) {
		this.bookList = list;
	}

	/**
	 * Reads from the database only when the bundle's isReadDB is true; with a null bundle or a
	 * false flag it re-sorts and re-filters the current bookList. Online books get purchased and
	 * authorized flags from ReaderInitializer during a read.
	 */
	@Override
	protected final ArrayList queryItems(Bundle bundle) {
        JDMyLocalResActivity jdmylocalresactivity = (JDMyLocalResActivity)myActivity;
        boolean flag = false;
        if(bundle != null)
        {
            boolean flag1 = bundle.getBoolean("isReadDB");
            flag = flag1;
        }
        if(flag)
        {
            bookList = BookshelfDao.queryBooks(category, sortType, jdmylocalresactivity.getPageTitle());
            Iterator iterator = bookList.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                final BookItem3 book = (BookItem3)iterator.next();
                if(book.source.equals("online_book"))
                {
                    book.purchased = ReaderInitializer.isPurchased(book.bookId, activity2);
                    book.authorized = ReaderInitializer.isAuthorized(book.bookId,activity2);
                }
            } while(true);
        }
        sortList(bookList, sortType);
        ArrayList arraylist1;
        // The activity's search text is used only when it is a JDMyLocalResActivity; otherwise
        // filtering keeps every book.
        if(activity2 != null && (activity2 instanceof JDMyLocalResActivity))
        {
            JDMyLocalResActivity jdMyLocalResActivity = (JDMyLocalResActivity)activity2;
            arraylist1 = filterBooks(jdMyLocalResActivity.getSearchText());
        }else
        {
            arraylist1 = filterBooks("");
        }
        return arraylist1;
	}
	
	
	/**
	 * Type 1 is a real cover, and the title and author overlays are hidden. Any other type shows a
	 * default picture chosen by fileType, 2 and 1 each having their own and others a shared one,
	 * plus the overlays. If decoding runs out of memory, the old image stays.
	 */
	@Override
	public final void onBitmapLoaded(ImageView imageView, Bitmap bitmap, int type) {
		final GridItemHolder holder = (GridItemHolder)imageView.getTag(R.id.item_listview);
		BookItem3 book = holder.item;
		if (holder.cover != null) {
			if (type == 1) {
				holder.cover.setImageBitmap(bitmap);
				holder.authorView.setVisibility(View.GONE);
				holder.nameView.setVisibility(View.GONE);
			}else {
				int resId = R.drawable.book_e_default_local;
				if(book.fileType == 2)
					resId = R.drawable.book_epub_default_local;
				else if(book.fileType == 1)
					resId = R.drawable.book_pdf_default_local;
				try{
					bitmap = BitmapFactory.decodeResource(activity2.getResources(), resId);
					holder.cover.setImageBitmap(bitmap);
				 }catch(OutOfMemoryError e){
	                 e.printStackTrace();
				 }
				holder.nameView.setVisibility(View.VISIBLE);
				holder.authorView.setVisibility(View.VISIBLE);
			}
			// The format badge is shown only for books with a negative id, and only for file types
			// 2 and 1.
			if(book.bookId < 0){
				if(book.fileType == 2){
					holder.formatIcon.setVisibility(View.VISIBLE);
					holder.formatIcon.setBackgroundResource(R.drawable.book_formate_epub);
				}else if(book.fileType == 1){
					holder.formatIcon.setVisibility(View.VISIBLE);
					holder.formatIcon.setBackgroundResource(R.drawable.book_formate_pdf);
				}else{
					holder.formatIcon.setVisibility(View.GONE);
				}
			}else{
				holder.formatIcon.setVisibility(View.GONE);
			}
			// Kept on the holder so onItemClick can hand the shown cover to the open-book
			// animation.
			holder.coverBitmap = bitmap;
		}
	}
	
}
