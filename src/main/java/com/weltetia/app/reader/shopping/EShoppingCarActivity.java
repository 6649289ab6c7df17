/*
 * Shopping-cart screen that lists the server's cart under shop headers with a totals footer, and
 * lets the user delete books, open details or check out. The cart request comes from
 * buildCartParams over the local cart table. parseResponse prunes local entries the server no
 * longer returns and schedules a price update. interceptLoaded shows an empty-cart view when the
 * local table is empty. Deleting either removes one row at once or, in edit mode, gathers checked
 * items into selectedBooks for DeleteHandler; checkout asks for login before CartSaveTask runs.
 */
package com.weltetia.app.reader.shopping;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltetia.app.reader.activity.ActivityHolder;
import com.weltetia.app.reader.activity.BookInforActivity;
import com.weltetia.app.reader.activity.DownLoadListActivity;
import com.weltetia.app.reader.activity.MainActivity;
import com.weltetia.app.reader.activity.OnlinePayActivity;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.data.ReaderDbProvider;
import com.weltetia.app.reader.data.db.CartDatabase;
import com.weltetia.app.reader.hostsettings.ConfigUtil;
import com.weltetia.app.reader.login.LoginSession;
import com.weltetia.app.reader.model.BookInfo3;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.ActivityStateTracker;
import com.weltetia.app.reader.util.CartUtils;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.adapter.PagedBookListView;
import com.weltetia.app.reader.util.ui.view.ContextMenuDialog;
import com.weltetia.app.reader.util.ui.view.OptionDialogBuilder;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车页面的逻辑
 *
 */
public class EShoppingCarActivity extends DownLoadListActivity implements View.OnClickListener,
        AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener, ReaderDbProvider {

	String cartKey = "cart";

    /**
     * These totals views live inside the summary footer and are set in bindListView.
     */
    TextView originalPriceView;
    TextView cashbackView;
	TextView totalCostView;
    View summaryView;
    /**
     * Created, dismissed and set back to null by DeleteHandler during a batch delete.
     */
    ProgressDialog progressDialog;

	private Button calAccountButton;
	Button editButton;
	Button modifyButton;

	private final int initialMode = 0;

	boolean loadingFlag = false;

    Vector cartItems = new Vector();

    private OptionDialogBuilder confirmDialog;

    String pendingId;

    String pendingUsid;

    ActivityStateTracker shopHelper;
    /**
     * Rebuilt from the checked CartItems each time edit mode is left; DeleteHandler reads it and
     * clearCart empties it.
     */
    protected ArrayList selectedBooks = new ArrayList();

    /**
     * When true, rows show checkboxes instead of the per-row delete icon; the edit button toggles
     * it.
     */
    boolean editMode = false;

    /**
     * Created in initList; before that, long presses do nothing.
     */
    ContextMenuDialog actionDialog;

    /**
     * what 0 on this handler runs the batch delete.
     */
    public Handler deleteHandler = new DeleteHandler(this);
    /**
     * When set, onResume clears it, restores the modify label and re-enables checkout.
     */
    boolean needModifyNumber;

    private final View.OnClickListener menuClickListener = new CartItemClickListener(this);

	/**
	 * Returns null for an empty cart table; otherwise TheSkus holds one entry per item with num
	 * always "1", plus isSupportJs and, when singleBookPack is set, supportUnionPay false. For
	 * example, books 12 and 34 give [{Id:"12",num:"1"},{Id:"34",num:"1"}].
	 */
	static JSONObject buildCartParams() {
		JSONObject parameters = new JSONObject();
		ArrayList list = CartDatabase.getCartItems();
		
		if (list.isEmpty()) {
			parameters = null;
		} else {
			JSONArray skuArray = new JSONArray();
			
			for (Object aList : list) {
				CartItem book = (CartItem) aList;
				JSONObject entry = new JSONObject();
				try {
					entry.put("Id", "" + book.bookId);
					entry.put("num", "1");
				} catch (JSONException e) {
					e.getMessage();
				}
				
				skuArray.put(entry);
			}
			
			try {
				parameters.put("TheSkus", skuArray);
				parameters.put("isSupportJs", "true");
				Boolean singleBookPack = ConfigUtil.getBoolean("singleBookPack", false);
				if (singleBookPack)
				{
					parameters.put("supportUnionPay", "false");
				}
			} catch (JSONException e) {
				e.getMessage();
			}
		}

		return parameters;
	}

	/**
	 * Registers this screen as the current activity, and sets the edit button's label to delete
	 * while leaving it hidden.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHolder.setCurrentMyActivity(this);
		setContentView(R.layout.shoppingcart_ebook);

		this.shopHelper = new ActivityStateTracker(this);
		
		this.editButton = (Button) this.findViewById(R.id.edit);
		this.editButton.setOnClickListener(this);

		this.editButton.setText("删 除");
		this.editButton.setVisibility(View.GONE);
	}

	/**
	 * Clears the shared needsRefresh flag and the current-activity registration made in onCreate.
	 */
	@Override
    public void onDestroy() {
		super.onDestroy();
		CartUtils.needsRefresh = false;
		ActivityHolder.setCurrentMyActivity(null);
	}

	/**
	 * Every return to the screen reloads the list, starts a new CartLoadThread and drops the
	 * cached CartUtils.cart.
	 */
	@Override
	public void onResume() {
		super.onResume();
		this.listController.reload(false);
		loadCart();
		CartUtils.cart = null;
		// 0xff000000 is opaque black, restoring the checkout button's normal text color.
		if (needModifyNumber) {
			needModifyNumber = false;
			modifyButton.setText(R.string.modify_number);
			calAccountButton.setEnabled(true);
			calAccountButton.setTextColor(0xff000000);
		}
		if (CartUtils.needsRefresh) {
			CartUtils.needsRefresh = false;
		}
	}

	/**
	 * Inflates a fresh row on every call: a book row for CartItem, or a header row for
	 * CartShopInfo. The holder keeps the item so onItemClicked can tell the two apart.
	 */
	@Override
    public final View createItemView(int position, View convertView,
            ViewGroup parent, Context context, ArrayList items) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = convertView;
        CartViewHolder holder = new CartViewHolder(this, (byte) 0);
		Object item = items.get(position);
		
		if (item instanceof CartItem) {
			layout = inflater.inflate(R.layout.list_item_shop_car, null, false);
			
			// Holder names differ from what the views show: per bindItemView, priceText shows the
			// book name, originalPriceText the id and cashbackText the price.
			holder.priceText = (TextView) layout.findViewById(R.id.textViewBookName);
			holder.layoutTop = (LinearLayout)layout.findViewById(R.id.MyListItem);
            holder.originalPriceText = (TextView) layout.findViewById(R.id.bookId);
            holder.cashbackText = (TextView) layout.findViewById(R.id.bookPrice);
			holder.thumbImage = (ImageView)layout.findViewById(R.id.divider);
            holder.layoutBottom = (LinearLayout)layout.findViewById(R.id.layout_car_suittype);

			holder.checkBox = (CheckBox) layout.findViewById(R.id.checkbox_car_delbook);
			holder.deleteImage = (ImageView) layout.findViewById(R.id.imageView1);
			
			// Checkbox changes go straight to the bound CartItem's selected flag through
			// onCheckedChanged.
			holder.checkBox.setOnCheckedChangeListener(this);
		} else if (item instanceof CartShopInfo) {
			layout = inflater.inflate(R.layout.list_item_shop_car_promotion, null, false);
            holder.nameText = (TextView) layout.findViewById(R.id.promotion);
		}

        holder.value = items.get(position);
		layout.setTag(holder);
		return layout;
	}

	/**
	 * Any item that is not a CartShopInfo is cast to CartItem.
	 */
	@Override
    public final void bindItemView(int position, View convertView, ViewGroup parent, Object item) {

		if (item instanceof CartShopInfo) {
			CartShopInfo group = (CartShopInfo) item;
            CartViewHolder holder = (CartViewHolder) convertView.getTag();
            holder.nameText.setText(group.shopName);
		} else {
            CartItem book = (CartItem) item;
            CartViewHolder holder = (CartViewHolder) convertView.getTag();

            holder.priceText.setText(book.bookName);
            holder.originalPriceText.setText(String.valueOf(book.bookId));
			holder.cashbackText.setText(formatPrice(String.valueOf(book.price)));
			book.parentView = parent;
			// The tag must be set before setChecked, because setChecked fires onCheckedChanged,
			// which reads the CartItem back from the tag.
			holder.checkBox.setTag(book);
			holder.checkBox.setChecked(book.selected);
			holder.deleteImage.setTag(book);
			holder.deleteImage.setOnClickListener(this);
			// Edit mode swaps the per-row delete icon for the selection checkbox.
			if (this.editMode) {
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.deleteImage.setVisibility(View.GONE);
			}else{
				holder.checkBox.setVisibility(View.GONE);
				holder.deleteImage.setVisibility(View.VISIBLE);
			}
			
			// Type 0 books in a bundle form one card: position 0 gets the top background (the
			// plain one if bundleSize is 1), position bundleSize-1 the bottom, and others the
			// middle; for bundleSize 3 that is begin, middle, end, with the divider hidden on the
			// last row.
			if(book.type == 0){
                holder.layoutBottom.setVisibility(View.GONE);
				if(book.position == 0){
					if(book.bundleSize == 1){
		            	holder.layoutTop.setBackgroundResource(R.drawable.list_item_white_bg);
		            	holder.thumbImage.setVisibility(View.GONE);
					}else{
						holder.layoutTop.setBackgroundResource(R.drawable.list_item_begin_bg);
					}
					
				}else if(book.position == book.bundleSize -1){
					holder.layoutTop.setBackgroundResource(R.drawable.list_item_end_bg);
					holder.thumbImage.setVisibility(View.GONE);
				}else{
					holder.layoutTop.setBackgroundResource(R.drawable.list_item_middle_bg);
				}
				
			}else{
                // Other types show the bottom section and restyle only the bundle's last row.
                holder.layoutBottom.setVisibility(View.VISIBLE);
				if(book.position == book.bundleSize -1){
					holder.layoutTop.setBackgroundResource(R.drawable.list_item_end_bg);
					holder.thumbImage.setVisibility(View.GONE);
				}
			}
			
		}
	}

	/**
	 * Only book rows open the menu, with the book as its tag; returning true consumes the long
	 * press.
	 */
	@Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position,
                                long arg3) {

		if(this.actionDialog != null){
			Object item = this.listController.getItems().get(position);
			
			if (item instanceof CartItem) {
				this.actionDialog.setTag(item);
				this.actionDialog.show();
			}
		}
		return true;
	}

	/**
	 * Adds the summary as a non-selectable footer that starts hidden, and keeps its price views
	 * and checkout button.
	 */
	@Override
	public final void bindListView (ListView view) {
		this.summaryView = LayoutInflater.from(this).inflate(R.layout.item_shoppingcart_summary, null);
		this.summaryView.setVisibility(View.GONE);
		
		view.addFooterView(summaryView, null, false);
		
		this.calAccountButton = (Button) summaryView.findViewById(R.id.calAccount);
    	this.originalPriceView = (TextView) summaryView.findViewById(R.id.original_price_content);
    	this.cashbackView = (TextView) summaryView.findViewById(R.id.Cashback);
    	this.totalCostView = (TextView) summaryView.findViewById(R.id.shopping_cart_total_cost_content);
		this.calAccountButton.setOnClickListener(this);
	}

	/**
	 * Both menu entries share menuClickListener; the activity is also handed to setPageParams and
	 * registered as the long-click listener.
	 */
	@Override
	public final void initList() {
		super.initList();
		
		this.actionDialog = new ContextMenuDialog(this);
		this.actionDialog.setTitle("购物车操作");
		actionDialog.setFirstItem("查看商品详情", menuClickListener);
		actionDialog.setSecondItem("删除", menuClickListener);
		((PagedBookListView)this.listController).setPageParams(this);
		this.listController.setItemLongClickListener(this);
	}

	@Override
	public final void initCartViews() {
		super.setTitleText("购物车");
	}

    /**
     * Book ids are compared as strings: with local books 12 and 34 and a reply listing only 12,
     * book 34 is deleted locally. The raw data and parsed list go to PriceUpdateTask through
     * runOnUi.
     */
    @Override
	public final ListState parseResponse(JSONObject data) {
		ListState parsedList = BookDataParser.parseShoppingCart(data);

        ArrayList dbItems = CartDatabase.getCartItems();
        ArrayList newItemIds = new ArrayList();
		
		for (Object item : parsedList.items) {
            if (item instanceof CartItem) {
                newItemIds.add(String.valueOf(((CartItem) item).bookId));
            }
		}
		
		// 删除本地有而服务端已不存在的条目
		for (Object dbItem : dbItems) {
            String dbItemId = String.valueOf(((CartItem) dbItem).bookId);
    		if (!newItemIds.contains(dbItemId)) {
    			CartDatabase.deleteBooks(new String[]{dbItemId});
    		}
		}
		
		this.runOnUi(new PriceUpdateTask(this, data, parsedList));
		
		return parsedList;
	}

	/**
	 * Book rows open the details screen and header rows do not; either way the superclass handler
	 * runs, and its result is returned.
	 */
	@Override
	public final boolean onItemClicked(AdapterView arg0, View arg1, int arg2, long arg3) {
		CartViewHolder holder = (CartViewHolder)arg1.getTag();
		
		Object object = holder.value;
		if (object instanceof CartItem) {
            this.openBookInfo(object);
		}

		return super.onItemClicked(arg0, arg1, arg2, arg3);
	}

    /**
     * Only a generated IntentExtrasCache key travels in the intent under "key"; the BookInfo3 with
     * the cart id and bookType 1 sits in the cache.
     */
    final void openBookInfo(final Object item) {
        CartItem cart = (CartItem)item;
        BookInfo3 book = new BookInfo3();
        book.bookId = cart.bookId;
        book.bookType = 1;
        String bk = IntentExtrasCache.generateKey();
        IntentExtrasCache.putObject(bk, book);

        Intent intent = new Intent(this, BookInforActivity.class);
        intent.putExtra("key", bk);
        this.startActivity(intent);
    }

	/**
	 * Decides from the local cart count, not from the loaded items. Any local entry returns false;
	 * an empty cart hides the edit button and content, shows the empty-cart view and go-shopping
	 * button, hides the list footer and returns true.
	 */
	@Override
	public final boolean interceptLoaded(int page, ArrayList items) {
		int cartSize = CartDatabase.getCount();
		
		if (cartSize > 0) {
			return false;
		} else {
        	this.editButton.setVisibility(View.GONE);
			LinearLayout emptyCartView = (LinearLayout)this.findViewById(R.id.empty_cart_view);
			emptyCartView.setVisibility(View.VISIBLE);
			RelativeLayout contentLayout = (RelativeLayout)this.findViewById(R.id.contentLayout);
			contentLayout.setVisibility(View.GONE);
			Button goShoppingButton = (Button)this.findViewById(R.id.goShopping);
			goShoppingButton.setOnClickListener(this);

			if (this.listController != null) {
				((PagedBookListView)this.listController).setFooterVisible(false);
			}

			return true;
		}
	}

	/**
	 * With an empty local cart, buildCartParams yields null and that null is passed straight to
	 * buildCartRequest.
	 */
	@Override
	public final RequestTask getDatabase() {
		return ApiClient.buildCartRequest(buildCartParams());
	}

	/**
	 * Reports that no further pages exist.
	 */
	@Override
    public final boolean hasMore() {
		return false;
	}

	/**
	 * Adds ￥ in front unless the text already contains it anywhere; "12.5" becomes "￥12.5".
	 */
	static String formatPrice(String price) {
        return !price.contains("￥") ? "￥" + price : price;
    }

	/**
	 * Handles the edit toggle, checkout, the per-row delete icon and the go-shopping button.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.edit:
			if (editMode) {
				editButton.setText("删 除");
				editMode = false;
				// Rebinding before reading the selection is harmless, because each checkbox is set
				// from, and writes to, its item's selected flag; with nothing checked a toast
				// shows, otherwise the prompt names the count, for example [ 2 ].
				listController.getAdapter().notifyDataSetChanged();
				selectedBooks = filterSelected(listController.getItems());
				if (selectedBooks.size() == 0) {
					ToastUtil.show("请选择您要删除的书籍");
				} else {
					confirmDialog = new OptionDialogBuilder(this);
                    String title = " 提示 ";
                    String message = "您是否要删除选中的 [ " + selectedBooks.size() + " ] 本书？  ";
                    confirmDialog.titleText = title;
					confirmDialog.messageText = message;

					OptionDialogBuilder dialog = confirmDialog.setPositiveButtonText(" 确 认 ", new SendMessageClickListener(this))
							.setNegativeButtonText(" 取 消  ", new ClearCartListener(this));
					dialog.cancelListener = new DismissDialogListener(this);
					dialog.cancelable = true;
					dialog.create();
					confirmDialog.show();
				}
			} else {
				editButton.setText("完成");
				editMode = true;
				listController.getAdapter().notifyDataSetChanged();
			}
			break;
		// A logged-in user runs CartSaveTask now; otherwise the same task goes to
		// requireLoginWithCallbacks and a login toast is shown.
		case R.id.calAccount:
			CartSaveTask saveTask = new CartSaveTask(this);
			if (LoginSession.isLoggedIn()) {
				this.runOnUi(saveTask);
			} else {
                this.requireLoginWithCallbacks(saveTask, null, null);

				ToastUtil.show(this.getString(R.string.login_first));
			}
			view.setPressed(false);
			break;
		case R.id.imageView1:
			// The row's delete icon removes that book, as the long-press menu's "删除" does.
			CartDatabase.deleteBooks(new String[] { String.valueOf(((CartItem) view.getTag()).bookId) });
			// Reloads right away, with no confirmation or edit mode, unlike the batch delete.
			loadCart();
			break;
		// CLEAR_TOP removes activities above MainActivity in the task before it starts with extras
		// key=0 and key1=1, and this screen then finishes.
		case R.id.goShopping:
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("key", 0);
			intent.putExtra("key1", 1);
			this.startActivity(intent);
			this.finish();
			break;
		}
	}

	/**
	 * Each call starts a new CartLoadThread, and an earlier one keeps running.
	 */
	public final void loadCart() {
		new CartLoadThread(this).start();
	}

	/**
	 * The tag is the CartItem set in bindItemView, so a checkbox change updates the model
	 * directly.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		((CartItem) buttonView.getTag()).selected = isChecked;
	}

	/**
	 * Returns a new list of the checked CartItems, skipping shop headers; an empty input gives an
	 * empty list.
	 */
	private static ArrayList filterSelected(ArrayList cartItems) {
		ArrayList result = new ArrayList();

		for (Object item : cartItems) {
			if (item instanceof CartItem) {
                CartItem cartItem = (CartItem) item;
                if (cartItem.selected) {
					result.add(cartItem);
				}
			}
		}

		return result;
	}

	/**
	 * usid is added only when non-empty; CheckoutCallback receives id, type and usid for the
	 * reply, and the request runs with its progress indicator shown.
	 */
	public final void sendRequest(String id, int type, String usid) {
		RequestTask task = ApiClient.buildRequest(id);
        task.setListener(new CheckoutCallback(this, id, type, usid));

		if (!TextUtils.isEmpty(usid)) {
			task.putJsonParam("usid", usid);
		}

		task.setShowProgress(true);
		this.createTaskRunner().execute(task);
	}
	
	/**
	 * Builds an https order-step address on the trimmed orderHost config value, appends the token
	 * as tokenKey, and opens OnlinePayActivity in MODE_3.
	 */
	public final void openOnlinePay(String token) {
    	String url = "https://" + ConfigUtil.getString("orderHost").trim() + "/order_orderStep1.action?tokenKey=";
    	String shopUrl = url + token;
    	Intent intent = new Intent(getApplicationContext(), OnlinePayActivity.class);
    	intent.putExtra("url", shopUrl);
    	intent.putExtra("key", OnlinePayActivity.MODE_3);
    	startActivity(intent);
    }

	/**
	 * The order goes into RetryRunnable, with EmptyRunnable as the failure callback, and both go
	 * to requireLoginWithCallbacks.
	 */
	public final void requestOrder(String id, int type, String body) {
        Runnable callback = new RetryRunnable(this, id, type, body);
        Runnable onFail = new EmptyRunnable(this);
        this.requireLoginWithCallbacks(callback, onFail, null);
	}

	/**
	 * Empties the in-memory selection and the whole local cart table, then drops this screen's
	 * current-activity registration.
	 */
	public final void clearCart() {
		this.selectedBooks.clear();
        CartDatabase.clearAll();
		ActivityHolder.setCurrentMyActivity(null);
	}

}
