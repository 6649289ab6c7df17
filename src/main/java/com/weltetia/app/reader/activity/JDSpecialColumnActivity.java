/*
 * Shows the books of one column (a BookGroup) as a grid with a header image, and gives each cell a
 * button that opens, downloads, reads online, shows the bookshelf or adds to the cart. The column
 * arrives through IntentExtrasCache, and onCreate builds one RequestTask that createAdapter and
 * getDatabase both use. bindItemView decides each button from a DownloadState, taken from the
 * book, from priceMap, or from a linked BookItem3. Between onResume and onPause the activity is
 * passed to DownloadService.enqueueTask. onTaskChanged links a changing BookItem3 to its grid item
 * and posts a BookButtonUpdater. A ContentObserver on DataProvider.bookInfoUri lives from onCreate
 * to onDestroy.
 */
package com.weltetia.app.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.app.reader.action.BookOpener;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.client.BookDownloadHelper;
import com.weltetia.app.reader.client.DownloadRequest;
import com.weltetia.app.reader.client.DownloadService;
import com.weltetia.app.reader.client.DownloadTaskApi;
import com.weltetia.app.reader.client.DownloadUtil;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.data.BookImageLoader;
import com.weltetia.app.reader.data.db.DataProvider;
import com.weltetia.app.reader.model.Book;
import com.weltetia.app.reader.model.BookGroup;
import com.weltetia.app.reader.model.BookInfo2;
import com.weltetia.app.reader.model.BookInfo3;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.model.DownloadState;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.CartUtils;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.BitmapLoader;
import com.weltetia.app.reader.util.ui.adapter.GridPageController;
import com.weltetia.app.reader.util.ui.adapter.ListPage;
import com.weltetia.app.reader.util.ui.adapter.PagedBookListView;
import com.weltetia.app.reader.util.ui.view.gridheadview.GridHeadAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class JDSpecialColumnActivity extends DownLoadListActivity
              implements View.OnClickListener, DownloadRequest {

    /**
     * Inflated in onCreate and attached to the grid in createAdapter.
     */
    private View headerView;
    private BookGroup column;
    /**
     * Built once in onCreate; getDatabase and the GridPageController both get this same task.
     */
    private RequestTask dataSource;
    /**
     * Loaded from BookItem3.loadBookMap; bindItemView looks up entries by bookId and casts them to
     * DownloadState.
     */
    HashMap priceMap;
    private ImageView topicImage;

    /**
     * Initialized when the object is built, so it exists before onCreate registers it.
     */
    private ContentObserver contentObserver = new SpecialColumnObserver(this, new Handler());

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The key is consumed from IntentExtrasCache; without a column the activity finishes
        // before creating the request or the header.
        column = (BookGroup) IntentExtrasCache.takeObject(getIntent().getStringExtra("key"));
        if (column == null) {
            finish();
            return;
        }
        dataSource = ApiClient.getColumnBooks(column);

        LayoutInflater inflater = LayoutInflater.from(this);
        headerView = inflater.inflate(R.layout.head_activity_column_1, null, false);
        topicImage = (ImageView) headerView.findViewById(R.id.topic);

        column.displayType = -2;
        BookGroup model = new BookGroup();
        model.imageUrl = column.imageUrl;

        // Only the column's image URL is copied into a new BookGroup, which is what the header
        // image loader receives.
        BookImageLoader.loadImageWithType(model, 0, 2, topicImage, this, null);

        priceMap = BookItem3.loadBookMap();

        getContentResolver().registerContentObserver(DataProvider.bookInfoUri, true, contentObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this activity with DownloadService.enqueueTask while it is in the foreground;
        // onPause passes null.
        DownloadService.enqueueTask(JDSpecialColumnActivity.this, 0);
        // The list may not exist yet on the first resume. Later, this redraws cells so download
        // changes made while paused show up.
        if (listController != null)
            listController.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        DownloadService.enqueueTask(null, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(contentObserver);
    }

    @Override
    public final boolean interceptLoaded(int loadedNum, ArrayList books) {
        return false;
    }

    @Override
    public final boolean onItemClicked(AdapterView parent, View view, int position, long id) {
        BookInfo3 bookInfo3 = null;
        // Only a GridPageController yields an item; with any other controller the click returns
        // false.
        if (listController instanceof GridPageController) {
            // position counts the header row's cells; the adapter's getItem skips them
            bookInfo3 = (BookInfo3) parent.getItemAtPosition(position);
        }

        if (bookInfo3 == null)
            return false;

        // The BookInfo3 goes through IntentExtrasCache, and only the key is put in the Intent.
        Intent intent = new Intent(getApplicationContext(), BookInforActivity.class);
        String s = IntentExtrasCache.generateKey();
        IntentExtrasCache.putObject(s, bookInfo3);
        intent.putExtra("key", s);
        startActivity(intent);
        return true;
    }

    @Override
    public final View createItemView(int position, View view, ViewGroup parent, Context context, ArrayList objects) {
        // A holder is created only when a new cell is inflated; a recycled view keeps its holder
        // tag, and bindItemView refreshes all its fields.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.gird_item_ebook_infor, null, false);
            SpecialColumnViewHolder viewHolder = new SpecialColumnViewHolder(this, (byte) 0);

            viewHolder.coverView = (ImageView) view.findViewById(R.id.imageViewBookPic);
            viewHolder.titleView = (TextView) view.findViewById(R.id.textViewAuthor);
            viewHolder.priceView = (TextView) view.findViewById(R.id.buttonBuyLabel);
            viewHolder.buyLayout = (LinearLayout) view.findViewById(R.id.buttonBuy);

            viewHolder.progressLayout = (LinearLayout) view.findViewById(R.id.progress);
            viewHolder.progressView = (TextView) view.findViewById(R.id.progress_text);
            view.setTag(viewHolder);
        }
        return view;
    }

    @Override
    public final PagedBookListView createAdapter(ViewGroup parent) {
        // The controller loads through dataSource; BookInforActivity.class is the detail screen
        // given to it.
        GridPageController controller = new GridPageController(JDSpecialColumnActivity.this, parent, this,
                BookInforActivity.class, dataSource);
        // The header is added only when the controller's adapter is a GridHeadAdapter; otherwise
        // the grid shows no header.
        if (controller.getAdapter() instanceof GridHeadAdapter) {
            ((GridHeadAdapter) controller.getAdapter()).addHeaderView(headerView);
        }
        return controller;
    }

    @Override
    public final ListPage createController(ViewGroup parent) {
        // Delegates to createAdapter, so both hooks build a new GridPageController with the header
        // each time they are called.
        return createAdapter(parent);
    }

    @Override
    public final void bindItemView(int position, View view, ViewGroup parent, Object object) {
        SpecialColumnViewHolder viewHolder = (SpecialColumnViewHolder) view.getTag();
        BookInfo3 book = (BookInfo3) object;

        new StringBuilder("viewHolder.textAuthor").append(viewHolder.titleView);
        new StringBuilder("book.author").append(book.author);

        getApplicationContext();
        // The cover is first set from BitmapLoader.decodeFile(book.imageUrl);
        // BookImageLoader.loadImage at the end of this method loads the image for the cell as
        // well.
        viewHolder.coverView.setImageBitmap(BitmapLoader.decodeFile(book.imageUrl));
        viewHolder.titleView.setText(book.title);
        // The book's own state comes first, and priceMap by bookId is the fallback. When neither
        // has one, the final else branch shows the sale-type button.
        DownloadState downloadState = book.downloadState != null ? book.downloadState : (DownloadState) priceMap.get(book.bookId);
        if (downloadState != null) {
            // A state linked to a BookItem3 by onTaskChanged is replaced by that item's current
            // toState(). The result is cached on the book, so later binds skip the map lookup.
            if (downloadState.book != null)
                downloadState = downloadState.book.toState();
            book.downloadState = downloadState;
            int taskStatus = DownloadUtil.getTaskStatus(downloadState);
            // A status of 2 shows the blue "read" button, except for an "online_book" state, which
            // falls to the sale-type button below. A status of 1 shows progress.
            if (taskStatus == 2 && !downloadState.fileName.equals("online_book")) {
                viewHolder.priceView.setText(getString(R.string.read));
                viewHolder.buyLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_blue));
                viewHolder.buyLayout.setOnClickListener(this);
                viewHolder.progressLayout.setVisibility(View.GONE);
                viewHolder.buyLayout.setVisibility(View.VISIBLE);
            } else if (taskStatus == 1) {
                viewHolder.progressLayout.setVisibility(View.VISIBLE);
                viewHolder.buyLayout.setVisibility(View.GONE);
                // The button is hidden and unclickable while progress shows. The clip level is
                // 10000*offset/length (ClipDrawable levels run 0..10000), e.g. 250 of 1000
                // gives 2500. The long multiply keeps the product from overflowing int, and a
                // length of 0 gives 0 rather than dividing by zero.
                viewHolder.buyLayout.setOnClickListener(null);
                ((ClipDrawable) viewHolder.progressView.getBackground()).setLevel(downloadState.length != 0 ? (int) (10000L * downloadState.offset
                        / downloadState.length) : 0);
                // The text joins the prefix "下载中..." with DownloadUtil.formatPercent of offset and
                // length.
                viewHolder.progressView.setText("下载中..." + DownloadUtil.formatPercent(downloadState.offset, downloadState.length));
            } else {
                // saleType 1 gives a green free-download button, 2 a blue read-online button, 3 a
                // green free-get button, and any other value a red add-to-cart button. The else
                // branch below repeats this mapping, so a change must be made in both places.
                if (book.saleType == 1) {
                    viewHolder.priceView.setText(getString(R.string.free_download));
                    viewHolder.buyLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_green));
                } else if (book.saleType == 2) {
                    viewHolder.priceView.setText(getString(R.string.readOnline));
                    viewHolder.buyLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_blue));
                } else if (book.saleType == 3) {
                    viewHolder.priceView.setText(getString(R.string.free_get));
                    viewHolder.buyLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_green));
                } else {
                    viewHolder.priceView.setText(getString(R.string.add_buy_car));
                    viewHolder.buyLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_red));
                }
                viewHolder.progressLayout.setVisibility(View.GONE);
                viewHolder.buyLayout.setVisibility(View.VISIBLE);
                viewHolder.buyLayout.setOnClickListener(this);
            }
        } else {
            if (book.saleType == 1) {
                viewHolder.priceView.setText(getString(R.string.free_download));
                viewHolder.buyLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_green));
            } else if (book.saleType == 2) {
                viewHolder.priceView.setText(getString(R.string.readOnline));
                viewHolder.buyLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_blue));
            } else if (book.saleType == 3) {
                viewHolder.priceView.setText(getString(R.string.free_get));
                viewHolder.buyLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_green));
            } else {
                viewHolder.priceView.setText(getString(R.string.add_buy_car));
                viewHolder.buyLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_red));
            }
            viewHolder.progressLayout.setVisibility(View.GONE);
            viewHolder.buyLayout.setVisibility(View.VISIBLE);
            viewHolder.buyLayout.setOnClickListener(this);
        }

        viewHolder.value = object;
        view.setTag(viewHolder);
        // onClick reads the book from this tag. Retagging on each bind keeps a recycled cell
        // pointing at the book it now shows.
        viewHolder.buyLayout.setTag(book);
        viewHolder.progressLayout.setTag(book.bookId);
        BookImageLoader.loadImage(book, position, viewHolder.coverView, this, parent);
    }

    @Override
    public final void setLayout() {
        setContentView(R.layout.activity_column_1);
    }

    @Override
    public final ListState parseResponse(JSONObject jso) {
        ListState state = BookDataParser.parseColumnList(jso);
        // A non-empty page calls DownloadService.pauseQueue(0); an empty page leaves the queue as
        // it is.
        if (state.items.size() != 0)
            DownloadService.pauseQueue(0);
        return state;
    }

    @Override
    public void onClick(View v) {
        BookInfo3 book = (BookInfo3) v.getTag();
        if (book == null)
            return;

        // The stored BookItem3 is looked up by id. getBookStatus is called even when none is
        // found, and the bookItem3 != null test below guards the open branch.
        BookItem3 bookItem3 = BookItem3.findById(book.bookId);
        int taskStatus = DownloadUtil.getBookStatus(bookItem3);
        // Mirrors the "read" case in bindItemView, but it tests bookItem3.source against
        // "online_book", where bindItemView tests downloadState.fileName.
        if (bookItem3 != null && taskStatus == 2 && !bookItem3.source.equals("online_book")) {
            bookItem3.openBook(this, null, true);
        } else if (book.saleType == 1) {
            // Copies the grid item's fields into a Book and passes it to
            // BookDownloadHelper.downloadBook with source "buyed_book". In this branch saleType is
            // 1, so orderId is -1.
            Book book2 = new Book();
            book2.bookId = book.bookId;
            book2.imageUrl = book.imageUrl;
            book2.bigImageUrl = book.bigImageUrl;
            book2.fileSize = book.fileSize;
            book2.format = book.format;
            book2.author = book.author;
            book2.bookName = book.title;
            book2.orderId = -1L;
            if (book.saleType == 1)
                book2.orderId = -1L;
            else
                book2.orderId = book.bookId;
            BookDownloadHelper.downloadBook(this, book2, false, "buyed_book", 0);
        } else if (book.saleType == 2) {
            // For saleType 2, a BookInfo2 copy of the item is passed to
            // BookOpener.requestBookDownload.
            BookInfo2 book3 = new BookInfo2();
            book3.bookId = book.bookId;
            book3.bookName = book.title;
            book3.author = book.author;
            book3.fileSize = book.fileSize;
            book3.bigImageUrl = book.bigImageUrl;
            book3.format = book.format;
            book3.imageUrl = book.imageUrl;
            BookOpener.requestBookDownload(book3, this, null, false);
        } else if (book.saleType == 3) {
            BookOpener.loadBookshelf(this);
        } else if (book.hasPrice) {
            BookInfo2 book4 = new BookInfo2();
            book4.bookId = book.bookId;
            book4.hasPrice = book.hasPrice;
            book4.price = book.price;
            book4.bookName = book.title;
            CartUtils.addToCart(book4.bookId, book4, this);
        } else
            ToastUtil.show(getString(R.string.no_price_fail_buy));

    }

    @Override
    public final RequestTask getDatabase() {
        // Returns the single task made in onCreate, so every load uses the same request object.
        return dataSource;
    }

    @Override
    public final void onTaskChanged(DownloadTaskApi owner) {
        // A null owner is ignored. Any other owner is assumed to be a BookItem3.
        BookItem3 book = (BookItem3) owner;
        if (book == null)
            return;
        ArrayList<BookInfo3> listItems = listController.getItems();
        // Linking is done only while the item's next is null. The matching grid item's
        // DownloadState is created if missing, and the BookItem3 is pushed onto the front of its
        // chain. For example, if the state held A and B arrives, then B.next = A and state.book =
        // B, and bindItemView then reads B.toState().
        if (book.next == null) {
            BookInfo3 bookInfo3;
            for (Iterator<BookInfo3> it = listItems.iterator(); it.hasNext();) {
                bookInfo3 = (BookInfo3) it.next();
                if (bookInfo3.bookId == book.bookId) {
                    if (bookInfo3.downloadState == null) {
                        bookInfo3.downloadState = new DownloadState();
                    }
                    book.next = bookInfo3.downloadState.book;
                    bookInfo3.downloadState.book = book;
                    break;
                }
            }

        }
        // Posted to the UI thread for every notification, whether or not a grid item matched.
        runOnUi(new BookButtonUpdater(this, book));

    }
}
