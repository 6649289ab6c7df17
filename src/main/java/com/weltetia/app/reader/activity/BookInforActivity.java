/*
 * Shows one book's detail screen. onCreate takes a BookInfo3 from IntentExtrasCache under the
 * "key" extra, and initBookViews sends the book id to the handler in three messages that load
 * detail, request and comment data. When detail arrives, showBookDetail fills the header, the
 * type-specific info block and the introduction, then updateDownloadState checks the local
 * download record to pick which read, try-read, buy and cart buttons and which progress bar are
 * visible. onResume looks up the shared views and hands this activity to DownloadService, onPause
 * hands it null, and onTaskChanged forwards changes for the shown book. The field book is read by
 * click handlers, menu actions and buildSkuParams, and onClick, the collect item and
 * buildSkuParams do nothing while it is null.
 */
package com.weltetia.app.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.tracker.EventTracker;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.client.DownloadRequest;
import com.weltetia.app.reader.client.DownloadService;
import com.weltetia.app.reader.client.DownloadTaskApi;
import com.weltetia.app.reader.client.DownloadUtil;
import com.weltetia.app.reader.data.BookImageLoader;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.hostsettings.ConfigUtil;
import com.weltetia.app.reader.model.BookInfo2;
import com.weltetia.app.reader.model.BookInfo3;
import com.weltetia.app.reader.model.BookItem;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.model.Book;
import com.weltetia.app.reader.share.ShareHelper;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.ScoreView;
import com.weltetia.app.reader.util.ui.view.HorizontalListView;
import com.weltetia.app.reader.util.ui.view.ShopMenuPopup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookInforActivity extends MyActivity implements
		View.OnClickListener, ItemViewFactory, DownloadRequest {
	/**
	 * Static handle on the current screen, set in onCreate, cleared in onDestroy and returned by
	 * getInstance, so it is null before the first create and after destroy.
	 */
	private static MyActivity instance;
	HorizontalListView galleryView;
	View includeView;
	private LinearLayout readButton;// 阅读lay
	private TextView buttonText;
	private LinearLayout addCartButton;// 购物车button
	private LinearLayout fastBuyButton;// 马上购买
	private Button tryReadButton;// 试读
	private LinearLayout progressLayout;
	private TextView progressText;// 下载进度
	private TextView noticeView;
	ImageView coverView;
	View progressBarView;
	View noDataView;
	TextView bookNameView;
	ScoreView scoreView;
	TextView likeCountView;
	TextView okCountView;
	TextView noLikeCountView;
	private ArrayAdapter galleryAdapter;
	private ShopMenuPopup shareMenu;
	BookInfo2 book;
	TextView authorView;
	TextView introView;
	TextView versionView;
	TextView sizeView;
	TextView ebookAuthorView;
	TextView ebookSizeView;
	TextView sizeLabelView;
	private TextView priceView;
	TextView jdPriceView;// 京东价格
	TextView promotionTextView;// 促销信息
	View promotionView;// 促销布局

	/**
	 * Message codes for handler; initBookViews sends all three, each with the book id as arg1.
	 */
	static final int MSG_UPDATE_BOOK = 0;
	static final int MSG_UPDATE_USERCOMMENT = 2;
	static final int MSG_UPDATE_REQUEST = 10;

	/**
	 * Starts at 1 and is overwritten from the launching BookInfo3; showBookDetail compares it with
	 * the detail's type to decide whether the info block must be re-inflated, and it also picks
	 * the gallery title and the gallery item layout.
	 */
	int bookType = 1;

	public static MyActivity getInstance() {
		return instance;
	}

	/**
	 * Copies the identifying and display fields of a detail record into a fresh Book for the
	 * download path. Example: freeDownload true gives orderId -1 whatever canReadOnline is;
	 * freeDownload false, canReadOnline true and bookId 42 gives orderId 42.
	 */
	static Book toDownloadEntry(BookInfo2 detail) {
		Book entry = new Book();
		entry.bookId = detail.bookId;
		entry.imageUrl = detail.imageUrl;
		entry.fileSize = detail.fileSize;
		entry.bookType = detail.bookType;
		entry.format = detail.format;
		entry.author = detail.author;
		entry.bookName = detail.bookName;
		// Free download takes precedence over online reading. If neither is set, orderId keeps
		// whatever Book starts with.
		if (detail.freeDownload) {
			entry.orderId = -1L;
		} else if (detail.canReadOnline) {
			entry.orderId = detail.bookId;
		}
		return entry;
	}

	/**
	 * Expects onResume to have looked up bookNameView, scoreView, introView, the count views and
	 * the button views, and the type-specific fields to have been bound by an earlier inflate.
	 */
	void showBookDetail(BookInfo2 detail) {
		if ("book.bookType :" + detail.bookType + "book.pic :"
				+ detail.imageUrl != "") {
			new StringBuilder("not null pic book home :")
					.append(detail.bookHomeUrl);
		}
		// Message 12 with zero arguments goes to the handler before any view is filled.
		Message m = handler.obtainMessage(12, 0, 0);
		handler.sendMessage(m);
		bookNameView.setText(detail.bookName);
		scoreView.setScore(detail.score);
		jdPriceView.setText(detail.getPriceText());
		// The info block is rebuilt only when the stored bookType differs from the detail's, e.g.
		// stored 2 with detail 1 swaps in the layout from inflateEbookInfo; otherwise the views
		// bound by initBookViews are reused.
		if (detail.bookType == 1) {
			if (bookType != detail.bookType) {
				inflateEbookInfo();
			}
			ebookAuthorView.setText(detail.author);
			// a size of "M" carries no value, so the size row is hidden
			if (!detail.size.equals("M")) {
				ebookSizeView.setText(detail.size);
				ebookSizeView.setVisibility(View.VISIBLE);
				sizeLabelView.setVisibility(View.VISIBLE);
			} else {
				ebookSizeView.setVisibility(View.GONE);
				sizeLabelView.setVisibility(View.GONE);
			}
		} else if (detail.bookType == 2) {
			if (bookType != detail.bookType) {
				inflateMagazineInfo();
			}
			authorView.setText(detail.author);
			versionView.setText(detail.version);
			sizeView.setText(detail.size);
		}
		// Buttons are settled before the text below, so a failure while formatting the
		// introduction leaves the buttons already correct.
		updateDownloadState(detail);
		// info is HTML and is flattened to plain text before cleanup.
		String info = Html.fromHtml(detail.info).toString();
		// indent the introduction and strip full-width and repeated spaces
		String intro = info.trim().equals("") ? ""
				: Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;")
						+ info.replaceAll("[\u3000]*", "").replaceAll("[ ]{4}", "");
		introView.setText(intro);
		// Each count is boxed so it can fill the placeholder in its string resource.
		likeCountView.setText(String.format(
				getString(R.string.comment_like_count),
				Integer.valueOf(detail.likeCount)));
		okCountView.setText(String.format(
				getString(R.string.comment_ok_count),
				Integer.valueOf(detail.okCount)));
		noLikeCountView.setText(String.format(
				getString(R.string.comment_no_like_count),
				Integer.valueOf(detail.noLikeCount)));
		new StringBuilder("book.bookName :book.size:").append(detail.size)
				.append(" ;  ").append(detail.bookName)
				.append(" ;  book.author :").append(detail.author)
				.append(" ; ").append(detail.publisher).append(" ; ")
				.append(detail.version).append(" ; ")
				.append(detail.price).append("book.lastComment :")
				.append(detail.lastComment);
	}

	/**
	 * Loading state: only the progress bar is shown, and the gallery, its title and the no-data
	 * view are hidden.
	 */
	void showGalleryLoading() {
		findViewById(R.id.textView5).setVisibility(View.GONE);
		includeView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		progressBarView.setVisibility(View.VISIBLE);
	}

	void showGallery() {
		TextView titleView = (TextView) findViewById(R.id.textView5);
		// Type 2 uses the like_book_title_m string; any other type uses like_book_title.
		titleView.setText(bookType == 2 ? R.string.like_book_title_m
				: R.string.like_book_title);
		titleView.setVisibility(View.VISIBLE);
		includeView.setVisibility(View.VISIBLE);
		progressBarView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
	}

	/**
	 * Empty state: hides the progress bar, title and gallery and shows the no-data view.
	 */
	void showGalleryNoData() {
		progressBarView.setVisibility(View.GONE);
		findViewById(R.id.textView5).setVisibility(View.GONE);
		includeView.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
		TextView noDataText = (TextView) noDataView
				.findViewById(R.id.textview_gallery_nodata);
		new StringBuilder("book.bookType==LocalBook.TYPE_M :")
				.append(bookType).append(" ; 2");
		// Only type 2 replaces the no-data text; other types keep whatever the layout holds.
		if (bookType == 2) {
			noDataText.setText("该本书暂无截图");
		}
	}

	/**
	 * Receives the MSG_ codes from initBookViews and message 12 from showBookDetail, and holds
	 * this activity.
	 */
	public Handler handler = new BookInforHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Logs one page-view event on each create.
		EventTracker.onEvent(this, "sc_tsxq_pv");
		instance = this;
		setContentView(R.layout.activity_ebookinfor);
		// 启动界面传输过来的Intent
		Intent intent = getIntent();
		String key = intent.getStringExtra("key");
		// An empty key or a missing cached object ends the screen right away. shareMenu then stays
		// null, which onKeyDown checks for.
		if (!TextUtils.isEmpty(key)) {
			BookInfo3 bookInfo = (BookInfo3) IntentExtrasCache.takeObject(key);
			if (bookInfo == null) {
				finish();
			} else {
				bookType = bookInfo.bookType;
				new StringBuilder("book.bookType :").append(bookInfo.bookType)
						.append("  ;  ").append(bookInfo.bookId);
				setTitleText(getString(R.string.bookInfo));
				// The id goes through its decimal text into Integer.parseInt, which throws if that
				// text does not fit an int.
				initBookViews(Integer.parseInt(String.valueOf(bookInfo.bookId)),
						bookInfo.bookType);
				shareMenu = new ShopMenuPopup(this);
				// Menu entries are in order collect then share, and BookInfoActionListener
				// receives the choices.
				shareMenu.setMenuTexts(new String[] {
						getString(R.string.collect),
						getString(R.string.share) });
				shareMenu.setMenuListener(new BookInfoActionListener(this));
			}
		} else {
			finish();
		}
	}

	/**
	 * An id of -1 skips all setup, so the price, promotion, info and gallery views stay unbound.
	 */
	void initBookViews(int bookId, int type) {
		this.bookType = type;
		if (bookId != -1) {
			// 查找控件
			jdPriceView = (TextView) this
					.findViewById(R.id.textView_JdPrice_e);
			LayoutInflater mInflater = LayoutInflater
					.from(this.getBaseContext());
			ViewGroup ll = (ViewGroup) this
					.findViewById(R.id.promotion_infor_layout);
			// The promotion container is cleared first so repeated calls don't stack promotion
			// views; the new view starts hidden.
			ll.removeAllViews();
			promotionView = mInflater.inflate(
					R.layout.item_binfor_ebook_book_promotion, null, false);
			promotionTextView = (TextView) promotionView
					.findViewById(R.id.book_promotion_infor);
			promotionView.setVisibility(View.GONE);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			ll.addView(promotionView, lp);

			if (type == 1) {

				inflateEbookInfo();
			} else if (type == 2) {
				inflateMagazineInfo();
			}

			galleryView = (HorizontalListView) findViewById(R.id.gallery);
			galleryView
					.setOnItemClickListener(new BookInfoItemClickListener(this));

			// The three requests are queued in order, so the handler sees detail, then request,
			// then user comments.
			Message m = handler.obtainMessage(MSG_UPDATE_BOOK, bookId, 0);
			handler.sendMessage(m);

			Message m2 = handler.obtainMessage(MSG_UPDATE_REQUEST, bookId, 0);
			handler.sendMessage(m2);

			Message m3 = handler.obtainMessage(MSG_UPDATE_USERCOMMENT, bookId,
					0);
			handler.sendMessage(m3);

		}
	}

	/**
	 * Set by onPause so that the next onResume rebuilds the buttons from the stored download
	 * record instead of keeping the paused state; the first resume skips this because it starts
	 * false.
	 */
	private boolean resumePending = false;

	/**
	 * Replaces whatever sits in inforContainer and rebinds authorView, versionView and sizeView to
	 * the new views; the e-book fields keep pointing at views that are no longer attached.
	 */
	final void inflateMagazineInfo() {
		ViewGroup ll = (ViewGroup) this.findViewById(R.id.inforContainer);
		ll.removeAllViews();
		LayoutInflater mInflater = LayoutInflater.from(this.getBaseContext());

		ViewGroup vg = (ViewGroup) mInflater.inflate(
				R.layout.item_binfor_avs_3t_m, null, false);

		authorView = (TextView) vg.findViewById(R.id.textViewAuthor_m);
		versionView = (TextView) vg.findViewById(R.id.version_m);
		sizeView = (TextView) vg.findViewById(R.id.TextViewSize_m);

		ll.addView(vg);
	}

	/**
	 * Same swap as inflateMagazineInfo, with findEBookInfoId binding the e-book author, size, size
	 * label and price fields.
	 */
	final void inflateEbookInfo() {
		ViewGroup ll = (ViewGroup) this.findViewById(R.id.inforContainer);
		ll.removeAllViews();
		LayoutInflater mInflater = LayoutInflater.from(this.getBaseContext());

		ViewGroup vg = (ViewGroup) mInflater.inflate(
				R.layout.item_binfor_afsp_4t_e, null, false);

		findEBookInfoId(vg);

		ll.addView(vg);
	}

	private void updateDownloadState(BookInfo2 book) {
		// A null book or a format of "exe" in any case hides buy, cart and read and shows the
		// notice; a non-null book with a null format would throw here.
		if (book == null || book.format.equalsIgnoreCase("exe")) {
			fastBuyButton.setVisibility(View.GONE);
			addCartButton.setVisibility(View.GONE);
			readButton.setVisibility(View.GONE);
			findViewById(R.id.mediaBook_notice).setVisibility(View.VISIBLE);
		} else {
			// A local record with status 2 or 1 settles the buttons and returns early, so the
			// updateButtons call at the end runs only with no record or any other status.
			BookItem3 bi = BookItem3.findById(book.bookId);

			if (bi != null) {
				int state = DownloadUtil.getBookStatus(bi);
				// Status 2: a non-"online_book" record gets a local read button; an "online_book"
				// one gets the normal buttons and its read label is then forced to read.
				if (state == 2) {
					if (!bi.source.equals("online_book")) {
						setReadButton(bi, true);
					} else {
						updateButtons(book, true, true);
						buttonText.setText(getString(R.string.read));
					}
					return;
				} else if (state == 1) {
					if (!bi.source.equals("online_book")) {
						setDownloadingState(bi, true);
					} else {
						setDownloadingState(bi, false);
						updateButtons(book, false, false);
					}
					return;
				}
			}
			updateButtons(book, true, true);
		}
	}

	/**
	 * startDownload decides whether the read button is reconfigured at all, and hideReadOnline
	 * decides whether the progress bar is hidden. For the read button freeGet wins over
	 * freeDownload, which wins over canReadOnline.
	 */
	void updateButtons(BookInfo2 book, boolean startDownload,
			boolean hideReadOnline) {
		// 立即购买
		if (book.canBuy) {
			fastBuyButton.setVisibility(View.VISIBLE);
			addCartButton.setVisibility(View.VISIBLE);
			addCartButton.setOnClickListener(addToCartListener);
			fastBuyButton.setOnClickListener(fastBuyListener);
		} else {
			fastBuyButton.setVisibility(View.GONE);
			addCartButton.setVisibility(View.GONE);
			addCartButton.setOnClickListener(null);
			fastBuyButton.setOnClickListener(null);
		}
		// 试读
		if (book.canTryRead) {
			tryReadButton.setVisibility(View.VISIBLE);
			tryReadButton.setOnClickListener(this);
		} else {
			tryReadButton.setVisibility(View.GONE);
			tryReadButton.setOnClickListener(null);
		}

		// 阅读
		if (startDownload) {
			// 免费领取
			if (book.freeGet) {
				readButton.setVisibility(View.VISIBLE);
				readButton.setOnClickListener(freeGetListener);
				readButton.setBackgroundResource(R.drawable.button_green);
				buttonText.setText(getString(R.string.free_get));
				// 免费下载
			} else if (book.freeDownload) {
				readButton.setVisibility(View.VISIBLE);
				readButton.setOnClickListener(freeDownloadListener);
				readButton.setBackgroundResource(R.drawable.button_green);
				buttonText.setText(getString(R.string.free_download));
				// 开始阅读
			} else if (book.canReadOnline) {
				readButton.setVisibility(View.VISIBLE);
				readButton.setOnClickListener(readOnlineListener);
				readButton.setBackgroundResource(R.drawable.button_blue);
				buttonText.setText(getString(R.string.readOnline));

			}
			// 隐藏
			else {
				readButton.setVisibility(View.GONE);
				readButton.setOnClickListener(null);
			}
		}

		if (hideReadOnline)
			progressLayout.setVisibility(View.GONE);

		// 隐藏提示及购买按钮
		if (book.readable || book.freeGet || book.freeDownload
				|| book.canReadOnline || book.canBuy) {
			noticeView.setVisibility(View.GONE);
		} else {
			fastBuyButton.setVisibility(View.GONE);
			addCartButton.setVisibility(View.GONE);
			readButton.setVisibility(View.GONE);
			noticeView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * local true wires the read button to open the stored record and hides buy, cart and notice;
	 * false sends the tap to readOnlineListener and leaves them alone. Both hide the progress bar.
	 */
	void setReadButton(BookItem3 book, boolean local) {

		readButton.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.GONE);
		readButton.setBackgroundResource(R.drawable.button_blue);
		if (local) {
			readButton.setOnClickListener(new BookInfoFreeReadClickListener(
					this, book));
			fastBuyButton.setVisibility(View.GONE);
			addCartButton.setVisibility(View.GONE);
			noticeView.setVisibility(View.GONE);
		} else
			// 线上阅读
			readButton.setOnClickListener(readOnlineListener);
		buttonText.setText(getString(R.string.read));
	}

	final void setDownloadingState(BookItem3 book, boolean local) {
		progressLayout.setVisibility(View.VISIBLE);
		readButton.setVisibility(View.GONE);
		readButton.setOnClickListener(null);
		// progress_text's background must be a ClipDrawable or the cast below throws; its level
		// runs from 0 to 10000, so the basis-point value clips the bar to the downloaded fraction.
		progressText.setText("下载中..."
				+ DownloadUtil.formatPercent(book.getTotalBytes(), book.getTotalSize()));
		ClipDrawable cd = (ClipDrawable) progressText.getBackground();
		cd.setLevel(DownloadUtil.toBasisPoints(book.getTotalBytes(), book.getTotalSize()));
		if (local) {
			fastBuyButton.setVisibility(View.GONE);
			addCartButton.setVisibility(View.GONE);
			noticeView.setVisibility(View.GONE);
		}
	}

	// region override
	@Override
	public void onResume() {
		// The activity is handed to DownloadService on each resume, and every shared view is
		// looked up again before any queued detail or state update uses it.
		super.onResume();
		DownloadService.enqueueTask(this, 0);
		includeView = findViewById(R.id.include2);
		progressBarView = findViewById(R.id.include_progressBar);
		noDataView = findViewById(R.id.layout_gallery_nodata);
		coverView = (ImageView) findViewById(R.id.imagecover);
		bookNameView = (TextView) findViewById(R.id.textView_BookName);
		scoreView = (ScoreView) findViewById(R.id.item_score_view);
		introView = (TextView) findViewById(R.id.textViewinfo);
		likeCountView = (TextView) findViewById(R.id.textViewPrefect);
		okCountView = (TextView) findViewById(R.id.textViewGood);
		noLikeCountView = (TextView) findViewById(R.id.textViewWeek);

		LinearLayout userComment = (LinearLayout) findViewById(R.id.linearlayout_usercomment);
		LinearLayout bookInfo = (LinearLayout) findViewById(R.id.linearlayout_bookinfo);

		userComment.setOnClickListener(this);
		bookInfo.setOnClickListener(this);

		readButton = (LinearLayout) findViewById(R.id.button_readOnline);
		buttonText = (TextView) findViewById(R.id.button_text);
		addCartButton = (LinearLayout) findViewById(R.id.button_addCart);
		fastBuyButton = (LinearLayout) findViewById(R.id.button_fastBuy);
		tryReadButton = (Button) findViewById(R.id.button_tryRead);
		progressLayout = (LinearLayout) findViewById(R.id.download_progress);
		progressText = (TextView) findViewById(R.id.progress_text);
		noticeView = (TextView) findViewById(R.id.mediaBook_notice);
		if (book != null && resumePending) {
			resumePending = false;
			updateDownloadState(book);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hands DownloadService null while paused and marks the buttons for a refresh on return.
		DownloadService.enqueueTask(null, 0);
		resumePending = true;
	}

	// endregion override

	/*
	 * 寻找电子的ID
	 */

	public void findEBookInfoId(View vg) {

		ebookAuthorView = (TextView) vg.findViewById(R.id.textViewAuthor_e);
		ebookSizeView = (TextView) vg.findViewById(R.id.textViewSize_e);
		sizeLabelView = (TextView) vg.findViewById(R.id.textViewSize);
		priceView = (TextView) vg.findViewById(R.id.textViewPrice);

	}

	// region menu
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// MENU toggles the popup at the bottom of the root view and BACK closes an open popup
		// first; both count as handled, and other keys go to the superclass.
		boolean r = true;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (shareMenu != null) {
				if (shareMenu.isShowing()) {
					shareMenu.dismiss();
				} else {
					shareMenu.showAtLocation(
							(View) findViewById(R.id.bookinfo_activity),
							Gravity.BOTTOM, 0, 0);
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (shareMenu != null && shareMenu.isShowing()) {
				shareMenu.dismiss();
			} else
				r = super.onKeyDown(keyCode, event);
		} else
			r = super.onKeyDown(keyCode, event);
		return r;
	}

	@Override
	public void onClick(View v) {

		// Every action needs book loaded. The book object is put in IntentExtrasCache under a
		// fresh key and only that key rides in the Intent; the user comments screen also gets key1
		// set to true.
		if (book != null) {
			switch (v.getId()) {

			case R.id.linearlayout_bookinfo: {
				Intent intent = new Intent(this,
						JDBookIntroductionActivity.class);
				String key = IntentExtrasCache.generateKey();
				IntentExtrasCache.putObject(key, book);
				intent.putExtra("key", key);
				this.startActivity(intent);
				break;
			}
			case R.id.linearlayout_usercomment: {
				Intent intent = new Intent(this, JDUserCommentsActivity.class);
				String key = IntentExtrasCache.generateKey();
				IntentExtrasCache.putObject(key, book);
				intent.putExtra("key", key);
				intent.putExtra("key1", true);
				this.startActivity(intent);
				break;
			}
			case R.id.button_tryRead:
				EventTracker.onEvent(this, "tsxq_sd_pv");
				Intent intent = new Intent(this, TryReadBookTittleActivity.class);
				String key = IntentExtrasCache.generateKey();
				IntentExtrasCache.putObject(key, book);
				intent.putExtra("key", key);
				this.startActivity(intent);
				break;
			}
		}
	}

	// endregion

	// region gallery
	@Override
	public final View getReusableView(int position, View reuseableView,
			ViewGroup parent, Context context, ArrayList items) {
		return null;
	}

	@Override
	public final View createView(int position, Context context, ArrayList items) {
		// The layout follows bookType; type 2 holders get no titleView. The item at position is
		// stored in the holder, and the holder is stored in the view's tag for bindItem.
		LayoutInflater mInflater = LayoutInflater.from(context);

		View vg;
		BookInfoViewHolder holder;
		if (bookType == 2) {
			vg = mInflater.inflate(R.layout.gallery_item_i, null, false);
			holder = new BookInfoViewHolder(this);
			holder.imageView = (ImageView) vg.findViewById(R.id.img);
		} else {
			vg = mInflater.inflate(
					R.layout.gallery_item_bookinfor_ist, null, false);
			holder = new BookInfoViewHolder(this);
			holder.imageView = (ImageView) vg.findViewById(R.id.img);
			holder.titleView = (TextView) vg
					.findViewById(R.id.textViewAuthor);
		}

		holder.tag = items.get(position);

		vg.setTag(holder);

		return vg;
	}

	@Override
	public final void bindItem(int position, View convertView, ViewGroup parent,
			Object tag) {
		// Reads the holder set by createView and treats the tag as a BookItem. Only non-type-2
		// items touch titleView, matching createView as long as bookType is unchanged in between.
		BookInfoViewHolder holder = (BookInfoViewHolder) convertView.getTag();
		BookItem book = (BookItem) tag;

		if (bookType == 2) {
			BookImageLoader.loadImageWithType(book, position, 4,
					holder.imageView, this, parent);
		} else {
			holder.titleView.setText(book.bookName);
			BookImageLoader.loadImage(book, position, holder.imageView, this,
					parent);
		}

		new StringBuilder("recommend.id :").append(book.id);
	}

	public final void collectBook(String id) {
		// The collect request shows a progress indicator, and its result goes to followCallback.
		RequestTask rt = ApiClient.createCollectRequest(id);
		rt.setShowProgress(true);
		executeRequest(rt, followCallback);
	}

	/**
	 * Each callback is built with this activity; onDestroy sets the follow, detail and request
	 * ones to null.
	 */
	FullHandler followCallback = new BookInfoFollowCallback(this);
	FullHandler detailCallback = new BookInfoDetailCallback(this);
	FullHandler promotionCallback = new BookInfoPromotionCallback(this);
	FullHandler requestCallback = new BookInfoRequestCallback(this);

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_bookinfo_activity, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.share:
			ShareHelper.shareBook(this, book);
			break;
		case R.id.collect:
			if (book != null)
				collectBook(String.valueOf(book.bookId));
			break;
		}

		return true;
	}

	// endregion

	@Override
	public void finish() {
		super.finish();
	}

	// region 按钮
	View.OnClickListener addToCartListener = new AddToCartClickListener(
			this);

	private final View.OnClickListener fastBuyListener = new BookInforBuyListener(
			this);

	private final View.OnClickListener readOnlineListener = new BookInfoDownloadClickListener(
			this);

	View.OnClickListener freeDownloadListener = new BookInfoBuyedBookClickListener(
			this);

	View.OnClickListener freeGetListener = new BookInfoOpenClickListener(this);


	/**
	 * Returns null when book is null. For bookId 42 it builds
	 * {"TheSkus":[{"Id":"42","num":"1"}],"isSupportJs":"true"}, adding "supportUnionPay":"false"
	 * only when the singleBookPack config flag is true, and that flag defaults to false.
	 */
	final JSONObject buildSkuParams() {
		JSONObject json = null;
		if (book != null) {
			json = new JSONObject();
			JSONArray jSONArray = new JSONArray();
			JSONObject jSONObject = new JSONObject();
			try {
				jSONObject.put("Id", book.bookId + "");
				jSONObject.put("num", "1");
			} catch (JSONException e) {
				e.getMessage();
			}
			jSONArray.put(jSONObject);
			try {
				json.put("TheSkus", jSONArray);
				json.put("isSupportJs", "true");
				if (ConfigUtil.getBoolean("singleBookPack", false))
					json.put("supportUnionPay", "false");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return json;
	}

	@Override
	public void onDestroy() {
		// Clears the static handle, sets destroyed, detaches the gallery listener, sets callbacks
		// and listeners to null and empties the adapter.
		super.onDestroy();
		instance = null;
		destroyed = true;
		if (galleryView != null) {
			galleryView.setOnItemClickListener(null);
		}
		followCallback = null;
		detailCallback = null;
		requestCallback = null;
		addToCartListener = null;
		freeDownloadListener = null;
		if (galleryAdapter != null) {
			galleryAdapter.clear();
			galleryAdapter = null;
		}
	}

	// endregion

	@Override
	public final void onTaskChanged(DownloadTaskApi task) {
		// The task is cast to BookItem3, and only a change for the displayed book's id is handed
		// to runOnUi as a BookInfoDetailTask.
		BookItem3 bi = (BookItem3) task;
		if (bi != null && book != null && bi.bookId == book.bookId) {
			runOnUi(new BookInfoDetailTask(this, bi));
		}
	}
}
