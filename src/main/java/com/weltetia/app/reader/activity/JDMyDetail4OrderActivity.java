/*
 * Shows one order's books under a header with the order id, status and total, and lets the user
 * pay an unpaid order or download and open the books of a completed one. onCreate takes the
 * OrderItem from IntentExtrasCache, getDatabase builds the detail request from it, and
 * parseResponse turns the reply into OrderEntry rows that createItemView and bindItemView draw.
 * onTaskChanged and onBookReady write download events back into the rows and refresh their
 * buttons. A tap on a row opens its book info page, and a tap on its download area goes through
 * onClick.
 */
package com.weltetia.app.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.BookDownloadHelper;
import com.weltetia.app.reader.client.DownloadUtil;
import com.weltetia.app.reader.client.DownloadService;
import com.weltetia.app.reader.client.DownloadTask;
import com.weltetia.app.reader.client.DownloadListener;
import com.weltetia.app.reader.client.DownloadRequest;
import com.weltetia.app.reader.client.DownloadTaskApi;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.data.BookImageLoader;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.hostsettings.ConfigUtil;
import com.weltetia.app.reader.localreading.BookPurchase;
import com.weltetia.app.reader.model.Book;
import com.weltetia.app.reader.model.BookInfo3;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.model.DownloadState;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.model.OrderItem;
import com.weltetia.app.reader.model.OrderEntry;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.view.DownloadButtonController;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class JDMyDetail4OrderActivity extends DownLoadListActivity implements View.OnClickListener, DownloadListener, DownloadRequest {
	private final View.OnClickListener clickListener = new DownloadClickListener(this);
	private TextView orderIdView, orderStatusView, totalMoneyView, payButton;
	private View headerView;
	String orderNo;
	OrderItem order;
	String orderDetailText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasHeader = true;
		enableRefresh = true;
		enableLoadMore = true;
		setContentView(R.layout.activity_myjd_detail4order);
		// The object stored under the intent's "key" extra is taken once. getDatabase and
		// bindListView both check for a null order.
		order = (OrderItem) IntentExtrasCache.takeObject(getIntent().getStringExtra("key"));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// onResume passes this activity with 0 and onPause passes null with 0, so the two calls
		// must stay paired.
		DownloadService.enqueueTask(this, 0);

		// Rebinding every row makes bindItemView read the download state again, so changes made
		// while paused show on return.
		if (listController != null
				&& listController.getAdapter() != null)
			listController.getAdapter().notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		DownloadService.enqueueTask(null, 0);
	}

	@Override
	public final void initCartViews() {
		setTitleText(getString(R.string.order_info_detail));
	}

	@Override
	public final void onBookReady(Book book) {
		// Marks only the first row whose bookId equals the book's. The list is refreshed even when
		// no row matches.
		if (listController != null && book != null
				&& listController.getItems() != null) {
			for (int i = 0; i < listController.getItems().size(); i++) {
				new StringBuilder().append(((OrderEntry) listController.getItems().get(i)).bookId).append("==").append(book.bookId);
				if (((OrderEntry) listController.getItems().get(i)).bookId == book.bookId) {
					((OrderEntry) listController
							.getItems().get(i)).ready = true;
					break;
				}
			}
			listController.getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	public final View createItemView(int index, View itemView, ViewGroup parent,
			final Context context, ArrayList items) {
		// A new row is inflated on every call and itemView is not reused, so each row gets its own
		// OrderItemViewHolder tag.
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_ebook_order, null, false);
		OrderItemViewHolder holder = new OrderItemViewHolder(this, (byte) 0);
		holder.titleView = (TextView) view.findViewById(R.id.textView_tittle);
		holder.authorView = (TextView) view
				.findViewById(R.id.textView_textType);
		holder.coverView = (ImageView) view
				.findViewById(R.id.imageViewBookPic);
		// The imagedownload view serves as the label of the row's download button, and
		// bindItemView tags it with the bookId.
		holder.priceView = (TextView) view.findViewById(R.id.imagedownload);
		holder.itemLayout = (LinearLayout) view.findViewById(R.id.downloadLayout);
		view.setTag(holder);
		return view;
	}

	@Override
	public final void bindItemView(int index, View itemView, ViewGroup parent,
			Object data) {
		OrderEntry item = (OrderEntry) data;
		OrderItemViewHolder holder = (OrderItemViewHolder) itemView.getTag();
		holder.titleView.setText(item.bookName);
		getResources().getColorStateList(
				R.color.text_color_504c46_turn_green);
		// Each bind builds a new controller around this row's download layout and label.
		DownloadButtonController shelfButtonController = new DownloadButtonController(this, holder.itemLayout, holder.priceView);
		shelfButtonController.bindActivity(this);
		// Completed order with a bookType other than 1: the action area is hidden. Read-card items
		// load their cover with the extra argument 5.
		if (order.status == 16 && item.bookType!=1) {
			holder.itemLayout.setOnClickListener(null);
			holder.itemLayout.setVisibility(View.GONE);
			holder.authorView.setText(item.typeName);
			if (item.readCard){
				BookImageLoader.loadCover(item, index, 5, holder.coverView, this, parent);
			}else{
				BookImageLoader.loadCover(item, index, holder.coverView, this, parent);
			}
		} else if (order.status == 16 && item.bookType==1) {
			if(item.readCard){
				holder.authorView.setText("畅读卡");
				holder.itemLayout.setOnClickListener(null);
				holder.itemLayout.setVisibility(View.GONE);
				BookImageLoader.loadCover(item, index, 5, holder.coverView, this, parent);
				}else{
			if (!item.downloadable) {
				shelfButtonController.showPlainText("不支持");
			} else {
				// The state cached on the entry comes first, and a lookup by bookId is the
				// fallback. Whatever is found is stored back on the entry for the next bind.
				DownloadState ds = item.downloadState;
				if (ds == null)
					ds = BookItem3.findDownloadState(item.bookId);
				if (ds != null) {
					// A BookItem3 chained by onTaskChanged takes precedence, and its live state
					// replaces the stored one.
					if (ds.book != null)
						ds = ds.book.toState();
					item.downloadState = ds;
					// Status 2 shows the read label, except for online_book, or built_in with
					// singleBookPack on, which show the download label. Status 1 shows offset out
					// of length as progress. Any other value shows the download label.
					switch (DownloadUtil.getTaskStatus(ds)) {
					case 2:
						if (ds.source.equals("online_book")) {
							shelfButtonController.showText("下载");
						} else if (ds.source.equals("built_in") && ConfigUtil.getBoolean("singleBookPack", false)) {
							shelfButtonController.showText("下载");
						} else
							shelfButtonController.showText("阅读");
						break;
					case 1:
						shelfButtonController.showProgress(ds.offset,
								ds.length);
						break;
					case 0:
					default:
						shelfButtonController.showText("下载");
					}
				} else {
					shelfButtonController.showText("下载");
				}
			}
			holder.authorView.setText(item.typeName);
			BookImageLoader.loadCover(item, index, holder.coverView, this, parent);
			}
		} else {
			holder.itemLayout.setOnClickListener(null);
			holder.itemLayout.setVisibility(View.GONE);
			holder.authorView.setText(item.typeName);
			if (item.readCard){
				BookImageLoader.loadCover(item, index, 5, holder.coverView, this, parent);
			}else{
				BookImageLoader.loadCover(item, index, holder.coverView, this, parent);
			}
		}
		// onClick reads the OrderEntry back from this tag, so it must be set on every bind.
		holder.itemLayout.setTag(item);
		// The label carries the bookId, the same value onTaskChanged passes to refreshButton.
		holder.priceView.setTag(item.bookId);
	}

	@Override
	public final ListState parseResponse(JSONObject json) {
		ListState state = null;
		new StringBuilder("detail4order---->").append(json.toString());
		// A non-empty result calls DownloadService.pauseQueue(0). An empty items list skips that
		// call.
		state = BookDataParser.parseOrderDetail(json);
		if (state.items.size() != 0){
			DownloadService.pauseQueue(0);
		}
		return state;
	}

	@Override
	public final RequestTask getDatabase() {
		// Without an order no request is built, and null is returned.
		return order == null ? null : ApiClient.createOrderDetailRequest(order.orderId);
	}

	@Override
	public final boolean interceptLoaded(int state, ArrayList items) {
		return false;
	}

	@Override
	public final boolean onItemClicked(AdapterView parent, View view,
			int position, long id) {
		OrderEntry item = null;
		// The list has a header row, so a position can map to an object that is not an
		// OrderEntry. Those clicks do nothing.
		if (parent.getAdapter().getItem(position) instanceof OrderEntry)
			item = (OrderEntry) parent.getAdapter().getItem(position);
		if (item != null) {
			if (item.supported) {
				// The book info screen receives its BookInfo3, with sourceType 1, through
				// IntentExtrasCache, using the same key-in-extra pattern that brought the order
				// here.
				String key = IntentExtrasCache.generateKey();
				BookInfo3 bookInfor = new BookInfo3();
				bookInfor.bookId = item.bookId;
				bookInfor.sourceType = 1;
				IntentExtrasCache.putObject(key, bookInfor);
				Intent i = new Intent(this, BookInforActivity.class);
				i.putExtra("key", key);
				startActivity(i);
			} else {
				ToastUtil.show(getString(R.string.unsupportDevice));
			}
		}
		// Returns true for every position, including the header and unsupported books.
		return true;
	}

	@Override
	public final void bindListView(ListView listView) {
		headerView = LayoutInflater.from(this).inflate(
				R.layout.list_item_header_detail_order, null, false);
		// The header is added with itself as its data and as selectable, so its adapter item is
		// not an OrderEntry, which onItemClicked relies on.
		listView.addHeaderView(headerView, headerView, true);
		orderIdView = (TextView) headerView.findViewById(R.id.myjd_order_id);
		orderStatusView = (TextView) headerView.findViewById(R.id.order_status);
		totalMoneyView = (TextView) headerView
				.findViewById(R.id.order_total_money);
		payButton = (TextView) headerView.findViewById(R.id.order_pay_bt);

		// The header views are looked up before this check, so the header exists even when no
		// order arrived.
		if (order == null)
			return;
		orderIdView.setText(String.valueOf(order.orderId));

		// Only status 1 shows the pay button and attaches OrderIdClickListener. Statuses 16 and 2
		// hide it, and any other value leaves the status text and the button as the layout defines
		// them.
		if (order.status == 16) {
			orderStatusView.setText("完成");
			payButton.setVisibility(View.GONE);
		} else if (order.status == 1) {
			orderStatusView.setText("未付款");
			payButton.setVisibility(View.VISIBLE);
			payButton.setOnClickListener(new OrderIdClickListener(this));
		} else if (order.status == 2) {
			orderStatusView.setText("已取消");
			payButton.setVisibility(View.GONE);
		}
		totalMoneyView.setText("￥" + String.valueOf(order.totalPrice));
	}

	public final void showPayDialog(final String tokenKey) {
		// Requests a pay token for tokenKey with progress shown. TokenCallback gets the reply
		// together with the key.
		RequestTask task = ApiClient.createPayTokenRequest(tokenKey);
		task.setListener(new TokenCallback(this, tokenKey));
		task.setShowProgress(true);
		createTaskRunner().execute(task);
	}

	public final void startOnlinePay(String url) {
		// The trimmed orderHost setting forms the host, and the argument is appended as the
		// tokenKey value.
		String URL = "https://"
				+ ConfigUtil.getString("orderHost")
						.trim() + "/order_orderListPay.action?tokenKey=";
		Intent intent = new Intent(JDMyDetail4OrderActivity.this,
				OnlinePayActivity.class);
		intent.putExtra("url", URL + url);
		intent.putExtra("key", OnlinePayActivity.MODE_2);
		// The start is posted through runOnUi with StartActivityRunnable rather than made
		// directly.
		runOnUi(new StartActivityRunnable(this, intent));
	}

	public final void payOrder(final String url) {
		// Payment continues only after login succeeds. LoadDataRunnable carries the url, and
		// RefreshRunnable handles a declined login.
		requireLoginWithCallbacks(new LoadDataRunnable(this, url),
				new RefreshRunnable(this), null);
	}

	@Override
	public final void onTaskChanged(DownloadTaskApi downloadTask) {
		// The cast expects every task to be a BookItem3. A null task is ignored.
		BookItem3 task = (BookItem3) downloadTask;
		if (task != null) {
			ArrayList items = listController.getItems();
			// A task whose next is null is pushed onto the front of the matching row's
			// downloadState.book chain, with the old head as its next. A missing DownloadState is
			// created first. With no matching row the task stays unlinked.
			if (task.next == null) {
				// Chain the task onto the download state of the matching item
				Iterator iterator = items.iterator();
				do {
					if (!iterator.hasNext())
						break;
					OrderEntry item = (OrderEntry) iterator.next();
					if (item.bookId == task.bookId) {
						if (item.downloadState == null)
							item.downloadState = new DownloadState();
						task.next = item.downloadState.book;
						item.downloadState.book = task;
						break;
					}
				} while (true);
			}
			// A controller built without views refreshes the button inside the list container that
			// matches the task's bookId.
			DownloadButtonController button = new DownloadButtonController(this);
			button.bindActivity(this);
			button.refreshButton(listController.container,
					Long.valueOf(task.bookId), task, false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.downloadLayout:
			Book book = null;
			BookItem3 bookItem = null;
			OrderEntry temp = (OrderEntry) v.getTag();
			// Only completed orders act. The tag is the OrderEntry that bindItemView set on the
			// layout.
			if (temp != null && order.status == 16) {
				bookItem = BookItem3.findById(temp.bookId);
				book = Book.fromOrderEntry(temp);
				if (bookItem != null) {
					// A built_in book with singleBookPack on is only marked purchased. It is
					// neither downloaded nor opened.
					if (bookItem.source.equals("built_in") && ConfigUtil.getBoolean("singleBookPack", false)) {
						BookPurchase.markPurchased(book, bookItem);
						break;
					}
					int status = DownloadUtil
							.getBookStatus(bookItem);
					// Status 2 downloads an online_book again with source "buyed_book" and opens
					// any other source. Status 1 does nothing. Any other status resets progress to
					// 0 and state to STATE_INITIAL, saves, and restarts the download.
					if (status == 2) {
						if (bookItem.source.equals("online_book")) {
							BookDownloadHelper
									.downloadBookWithCallback(this, book, null, false,
											"buyed_book", 0, true);
						} else {
							bookItem.openBook(this, null, true);
						}
					} else {
						if (status != 1) {
							bookItem.progress = 0L;
							bookItem.status = BookItem3.STATE_INITIAL;
							bookItem.save();
							bookItem.startDownload(this);
						}
					}
				} else {
					// With no local BookItem3 for the bookId, a download starts from a Book built
					// from the entry.
					BookDownloadHelper.downloadBook(
							this, book, false, "buyed_book", 0);
				}
			}
			break;
		default:
			break;
		}
	}
}
