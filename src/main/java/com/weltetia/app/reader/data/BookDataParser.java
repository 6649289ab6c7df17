/*
 * Turns the store server's JSON answers into model objects wrapped in ListState. The lenient
 * getters turn missing, null or wrongly typed fields into "", 0, false or empty containers, so the
 * parsers never check fields themselves. List answers go through readList with an ItemReader per
 * model. readList copies the shared paging fields (code, totalPage, totalCount, currentPage) and
 * skips bad entries. Single-object answers fill a ListState by hand, setting label and loading the
 * same way and putting the object in payload or items.
 */
package com.weltetia.app.reader.data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.weltetia.app.reader.model.AccountInfo;
import com.weltetia.app.reader.model.BalanceInfo;
import com.weltetia.app.reader.model.Book;
import com.weltetia.app.reader.model.BookGroup;
import com.weltetia.app.reader.model.BookInfo2;
import com.weltetia.app.reader.model.BookInfo3;
import com.weltetia.app.reader.model.BookItem;
import com.weltetia.app.reader.model.BookListInfo;
import com.weltetia.app.reader.model.CardItem;
import com.weltetia.app.reader.model.CartItem;
import com.weltetia.app.reader.model.Chapter;
import com.weltetia.app.reader.model.ChapterItem;
import com.weltetia.app.reader.model.ChapterMark;
import com.weltetia.app.reader.model.Comment;
import com.weltetia.app.reader.model.ItemRef;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.model.OnlineBook;
import com.weltetia.app.reader.model.OrderEntry;
import com.weltetia.app.reader.model.OrderItem;
import com.weltetia.app.reader.model.ReadCard;
import com.weltetia.app.reader.model.StringPair;
import com.weltetia.app.reader.util.JsonNode;

/**
 * Reads the store server's JSON answers: lenient field getters (a missing field gives "", 0 or
 * false) and the parsers that turn an answer into the models and lists the screens show.
 */
public final class BookDataParser {

	/** The field as text; "" when it is missing or null. */
	public static String getString(JSONObject json, String name) {
		// isNull is true for both a missing field and a JSON null. Without this check, a JSON null
		// would come back from optString as the text "null".
		if (json == null || json.isNull(name))
			return "";
		return json.optString(name, "");
	}

	public static int getInt(JSONObject json, String name) {
		// optInt also converts numeric text, so "12" gives 12; text that isn't a number, or a
		// missing field, gives 0.
		return json == null ? 0 : json.optInt(name, 0);
	}

	public static long getLong(JSONObject json, String name) {
		return json == null ? 0L : json.optLong(name, 0L);
	}

	public static double getDouble(JSONObject json, String name) {
		return json == null ? 0.0 : json.optDouble(name, 0.0);
	}

	/** true for JSON true or the text "true"/"1". */
	public static boolean getBoolean(JSONObject json, String name) {
		if (json == null)
			return false;
		// Boolean values are returned as they are. Anything else is compared by its text: "TRUE"
		// and the number 1 give true, while "yes", 0 or a missing field give false.
		Object value = json.opt(name);
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue();
		String text = value == null ? "" : value.toString();
		return "true".equalsIgnoreCase(text) || "1".equals(text);
	}

	/** The nested object, wrapped; an empty one when it is missing. */
	public static JsonNode getJSONObject(JSONObject json, String name) {
		JSONObject object = json == null ? null : json.optJSONObject(name);
		// Never returns a wrapper around null, so callers can chain getters without checking
		// whether the object exists.
		return new JsonNode(object != null ? object : new JSONObject());
	}

	/** The array under name; an empty one when it is missing. */
	static JSONArray getArray(JSONObject json, String name) {
		JSONArray array = json == null ? null : json.optJSONArray(name);
		// A missing field, or one that is not an array, gives an empty array, so list loops simply
		// run zero times.
		return array != null ? array : new JSONArray();
	}

	// ---- lists ----

	/** Reads one item of a list answer; null skips the entry. */
	private interface ItemReader {
		Object read(JSONObject json) throws JSONException;
	}

	/**
	 * The list under name as a ListState: items, count = totalPage, offset = totalCount (the number
	 * of results), selectedIndex = currentPage, loading = the answer's code is "0", label = the code.
	 */
	private static ListState readList(JSONObject json, String name, ItemReader reader) {
		// A null answer returns a state with an empty items list and every other field left at
		// ListState's defaults.
		ListState state = new ListState();
		state.items = new ArrayList();
		if (json == null)
			return state;
		state.label = getString(json, "code");
		// Only the code "0" counts as success; a missing code becomes "" and so gives false.
		state.loading = "0".equals(state.label);
		state.count = getInt(json, "totalPage");
		state.offset = getInt(json, "totalCount");
		// Example: {"code":"0","totalPage":5,"totalCount":93,"currentPage":2} gives loading true,
		// count 5, offset 93 and selectedIndex 2. Without currentPage, selectedIndex is -1.
		state.selectedIndex = json.has("currentPage") ? getInt(json, "currentPage") : -1;
		JSONArray array = getArray(json, name);
		// Entries that aren't objects are skipped, and one that makes its reader throw
		// JSONException is logged and dropped. The rest of the page is kept, so items may be fewer
		// than the array's length.
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item == null)
				continue;
			try {
				Object value = reader.read(item);
				if (value != null)
					state.items.add(value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return state;
	}

	/** A book of a store list ("bookList"). */
	static BookInfo3 readBookInfo3(JSONObject json) {
		BookInfo3 book = new BookInfo3();
		book.bookId = getLong(json, "bookId");
		book.title = getString(json, "bookName");
		book.author = getString(json, "author");
		book.imageUrl = getString(json, "picUrl");
		book.bigImageUrl = getString(json, "bigPicUrl");
		book.bookType = getInt(json, "bookType");
		book.format = getString(json, "format");
		// the row layout the lists pick by: 1 pdf, 2 epub, as Book.formatType
		book.style = "pdf".equalsIgnoreCase(book.format) ? 1 : 2;
		book.score = getInt(json, "star");
		book.price = getDouble(json, "jdPrice");
		book.originalPrice = getDouble(json, "marketPrice");
		book.size = getString(json, "size");
		book.count = getInt(json, "commentCount");
		book.sales = getInt(json, "saleCount");
		// Needed because getDouble gives 0.0 both for a missing price and a real zero price; only
		// this flag tells them apart.
		book.hasPrice = json.has("jdPrice") && !json.isNull("jdPrice");
		return book;
	}

	/**
	 * Stateless, so one instance serves both parseBookList and parseColumnList.
	 */
	private static final ItemReader BOOK_INFO3 = new ItemReader() {
		@Override
		public Object read(JSONObject json) {
			return readBookInfo3(json);
		}
	};

	/** A page of books ("bookList"). */
	public static ListState parseBookList(JSONObject json) {
		return readList(json, "bookList", BOOK_INFO3);
	}

	/** Books shown as a strip (related books, "bookList"): items are BookItem. */
	public static ListState parseListState(JSONObject json) {
		return readList(json, "bookList", new ItemReader() {
			@Override
			public Object read(JSONObject item) {
				return BookItem.fromJson(item);
			}
		});
	}

	/** The books of a special column ("bookList"). */
	public static ListState parseColumnList(JSONObject json) {
		return readList(json, "bookList", BOOK_INFO3);
	}

	/** Bought books that can be downloaded ("bookList" with orderId). */
	public static ListState parsePurchasedBooks(JSONObject json) {
		return readList(json, "bookList", new ItemReader() {
			@Override
			public Object read(JSONObject item) {
				Book book = new Book();
				book.bookId = getLong(item, "bookId");
				book.bookName = getString(item, "bookName");
				book.author = getString(item, "author");
				book.imageUrl = getString(item, "picUrl");
				book.bigImageUrl = getString(item, "bigPicUrl");
				book.bookType = getInt(item, "bookType");
				book.format = getString(item, "format");
				book.size = getString(item, "size");
				book.fileSize = getLong(item, "fileSize");
				book.price = getDouble(item, "jdPrice");
				book.orderId = getLong(item, "orderId");
				book.orderStatus = getInt(item, "orderStatus");
				book.downloadUrl = getString(item, "downloadUrl");
				return book;
			}
		});
	}

	/** Books of the online-reading shelf ("bookList"). */
	public static ListState parseOnlineBookList(JSONObject json) {
		return readList(json, "bookList", new ItemReader() {
			@Override
			public Object read(JSONObject item) {
				OnlineBook book = new OnlineBook();
				book.bookId = getLong(item, "bookId");
				book.title = getString(item, "bookName");
				book.author = getString(item, "author");
				book.imageUrl = getString(item, "picUrl");
				book.bookType = getInt(item, "bookType");
				book.category = getString(item, "category");
				book.sizeLabel = getString(item, "size");
				return book;
			}
		});
	}

	/** The detail of one book: payload is a BookInfo2 ("bookInfo", else the answer itself). */
	public static ListState parseBookDetail(JSONObject json) {
		ListState state = new ListState();
		state.items = new ArrayList();
		state.label = getString(json, "code");
		state.loading = "0".equals(state.label);
		// Accepts both a wrapped answer and a flat one. Unlike readList, json must not be null
		// here, since it is used directly.
		JSONObject info = json.optJSONObject("bookInfo");
		if (info == null)
			info = json;
		BookInfo2 book = new BookInfo2();
		book.bookId = getLong(info, "bookId");
		book.bookName = getString(info, "bookName");
		book.author = getString(info, "author");
		book.publisher = getString(info, "publisher");
		book.imageUrl = getString(info, "picUrl");
		book.bigImageUrl = getString(info, "bigPicUrl");
		book.bookType = getInt(info, "bookType");
		book.format = getString(info, "format");
		book.size = getString(info, "size");
		book.fileSize = getLong(info, "fileSize");
		book.price = getDouble(info, "jdPrice");
		book.listPrice = getDouble(info, "marketPrice");
		book.version = getString(info, "publishTime");
		book.info = getString(info, "info");
		book.category = getString(info, "category");
		book.lastComment = getString(info, "lastComment");
		book.score = getInt(info, "star");
		book.likeCount = getInt(info, "likeCount");
		book.okCount = getInt(info, "okCount");
		book.noLikeCount = getInt(info, "noLikeCount");
		book.orderId = getString(info, "orderId");
		book.canBuy = getBoolean(info, "canBuy");
		book.canTryRead = getBoolean(info, "canTryRead");
		book.canReadOnline = getBoolean(info, "canOnlineRead");
		book.canAddToCart = getBoolean(info, "canAddToCart");
		book.freeGet = getBoolean(info, "isFree");
		book.freeDownload = getBoolean(info, "isFreeBook");
		book.readable = getBoolean(info, "isBuy");
		// Same missing-versus-zero distinction as in readBookInfo3.
		book.hasPrice = info.has("jdPrice") && !info.isNull("jdPrice");
		state.payload = book;
		return state;
	}

	/** Banners and book groups ("groupList"). */
	public static ListState parseAdEntityList(JSONObject json) {
		return readList(json, "groupList", new ItemReader() {
			@Override
			public Object read(JSONObject item) {
				BookGroup group = new BookGroup();
				group.id = getLong(item, "id");
				group.name = getString(item, "name");
				group.imageUrl = getString(item, "picUrl");
				group.openType = getInt(item, "openType");
				group.targetType = getInt(item, "targetType");
				group.url = getString(item, "url");
				group.displayType = getInt(item, "displayType");
				return group;
			}
		});
	}

	/** The categories of a channel or parent ("categoryList"). */
	public static ListState parseCategoryList(JSONObject json) {
		return readList(json, "categoryList", new ItemReader() {
			@Override
			public Object read(JSONObject item) {
				BookListInfo category = new BookListInfo();
				category.catId = getInt(item, "catId");
				category.rootId = getInt(item, "rootId");
				category.name = getString(item, "name");
				category.leafFlag = getString(item, "leafFlag");
				category.specialType = getInt(item, "specialType");
				return category;
			}
		});
	}

	/** A page of comments ("commentList"). */
	public static ListState parseCommentList(JSONObject json) {
		return readList(json, "commentList", new ItemReader() {
			@Override
			public Object read(JSONObject item) {
				return Comment.fromJson(item);
			}
		});
	}

	/** The catalogue of a try-read book ("chapterList"). */
	public static ListState parseChapterList(JSONObject json) {
		return readList(json, "chapterList", new ItemReader() {
			@Override
			public Object read(JSONObject item) {
				return Chapter.fromJson(item);
			}
		});
	}

	/**
	 * A try-read chapter: its "content" is written as an HTML page to path; payload is the path,
	 * null when there is no content or it can't be written.
	 */
	public static ListState parseBookFile(JSONObject json, String path) {
		ListState state = new ListState();
		state.items = new ArrayList();
		state.label = getString(json, "code");
		state.loading = "0".equals(state.label);
		String content = getString(json, "content");
		if (content.length() == 0 || path == null)
			return state;
		String title = getString(json, "title");
		String page = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>"
				+ "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + content + "</body></html>";
		// The page is written over any file at path.
		FileOutputStream out = null;
		try {
			File file = new File(path);
			out = new FileOutputStream(file);
			out.write(page.getBytes("UTF-8"));
			state.payload = file.getAbsolutePath();
			// selectedIndex 0 marks a written file; otherwise it keeps ListState's default and
			// payload stays null.
			state.selectedIndex = 0;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		return state;
	}

	/** One intro text of a book ({title, content}): items hold the content. */
	public static ListState parseBookIntro(JSONObject json) {
		ListState state = new ListState();
		state.items = new ArrayList();
		state.label = getString(json, "code");
		state.loading = "0".equals(state.label);
		String content = getString(json, "content");
		// Empty or missing content leaves items empty, so callers can test items for an intro.
		if (content.length() > 0)
			state.items.add(content);
		return state;
	}

	/** One intro text of a book ({title, content}) as a title/text pair. */
	public static ListState parseIntroList(JSONObject json) {
		ListState state = new ListState();
		state.items = new ArrayList();
		state.label = getString(json, "code");
		state.loading = "0".equals(state.label);
		// Unlike parseBookIntro, a present but empty or null content still adds a pair, holding
		// "".
		if (json.has("content")) {
			StringPair pair = new StringPair();
			pair.key = getString(json, "title");
			pair.value = getString(json, "content");
			state.items.add(pair);
		}
		return state;
	}

	/** A page of news ("newsList"). */
	public static ListState parseBookNews(JSONObject json) {
		return readList(json, "newsList", new ItemReader() {
			@Override
			public Object read(JSONObject item) {
				ChapterItem news = new ChapterItem();
				news.chapterId = getString(item, "newsId");
				news.chapterTitle = getString(item, "title");
				news.chapterTime = getString(item, "time");
				news.chapterUrl = getString(item, "summary");
				return news;
			}
		});
	}

	/** One news text ({title, content}) as one item. */
	public static ListState parseNewsDetail(JSONObject json) {
		ListState state = new ListState();
		state.items = new ArrayList();
		state.label = getString(json, "code");
		state.loading = "0".equals(state.label);
		if (json.has("content")) {
			ItemRef ref = new ItemRef();
			ref.name = getString(json, "title");
			ref.url = getString(json, "content");
			state.items.add(ref);
		}
		return state;
	}

	/** A page of orders ("orderList", each with its "bookList"). */
	public static ListState parseOrderList(JSONObject json) {
		return readList(json, "orderList", new ItemReader() {
			@Override
			public Object read(JSONObject item) {
				return readOrder(item);
			}
		});
	}

	/** The books of one order ("order"): items are its OrderEntry, payload the OrderItem. */
	public static ListState parseOrderDetail(JSONObject json) {
		ListState state = new ListState();
		state.label = getString(json, "code");
		state.loading = "0".equals(state.label);
		JSONObject order = json.optJSONObject("order");
		// Falls back to the answer itself when it has no "order" object, so a flat order answer is
		// read the same way.
		OrderItem item = readOrder(order != null ? order : json);
		// items is a new list holding the same OrderEntry objects, so changing items leaves
		// item.books as it was.
		state.items = new ArrayList(item.books);
		state.payload = item;
		return state;
	}

	static OrderItem readOrder(JSONObject json) {
		OrderItem order = new OrderItem();
		order.orderId = getLong(json, "orderId");
		order.orderTime = getString(json, "orderTime");
		order.status = getInt(json, "status");
		order.totalPrice = getDouble(json, "totalPrice");
		JSONArray books = getArray(json, "bookList");
		for (int i = 0; i < books.length(); i++) {
			JSONObject book = books.optJSONObject(i);
			if (book == null)
				continue;
			OrderEntry entry = new OrderEntry();
			entry.bookId = getLong(book, "bookId");
			// Each entry takes the order's id, not any orderId given on the book object.
			entry.orderId = order.orderId;
			entry.bookName = getString(book, "bookName");
			entry.author = getString(book, "author");
			entry.imageUrl = getString(book, "picUrl");
			entry.bookType = getInt(book, "bookType");
			entry.typeName = getString(book, "typeName");
			entry.format = getString(book, "format");
			entry.price = getDouble(book, "jdPrice");
			entry.readCard = getBoolean(book, "readCard");
			entry.downloadable = getBoolean(book, "downloadable");
			// When the field is missing, supported keeps OrderEntry's own default instead of being
			// forced to false.
			if (book.has("supported"))
				entry.supported = getBoolean(book, "supported");
			order.books.add(entry);
		}
		return order;
	}

	/** The priced cart ("cartList"). */
	public static ListState parseShoppingCart(JSONObject json) {
		return readList(json, "cartList", new ItemReader() {
			@Override
			public Object read(JSONObject item) {
				return com.weltetia.app.reader.shopping.CartItem.fromJson(item);
			}
		});
	}

	/**
	 * E-cards on sale, the user's e-cards and coupons ("cardList", or "couponList"): keys are the
	 * field names of CartItem (begin/end time in ms).
	 */
	public static ListState parseCardList(JSONObject json) {
		// When an answer has both arrays, couponList is read and cardList is ignored.
		return readList(json, json.has("couponList") ? "couponList" : "cardList", new ItemReader() {
			@Override
			public Object read(JSONObject item) {
				CartItem card = new CartItem();
				card.id = getLong(item, "id");
				card.cardId = getString(item, "cardId");
				card.faceMoney = getDouble(item, "faceMoney");
				card.num = getInt(item, "num");
				card.price = getDouble(item, "price");
				card.quota = getDouble(item, "quota");
				card.type = getInt(item, "type");
				// Begin and end times are kept as the server's text; nothing is converted here.
				card.beginTime = getString(item, "beginTime");
				card.endTime = getString(item, "endTime");
				card.imageUrl = getString(item, "imageUrl");
				return card;
			}
		});
	}

	/** Online-reading cards on sale ("cardList"). */
	public static ListState parseOnlineReadCards(JSONObject json) {
		return readList(json, "cardList", new ItemReader() {
			@Override
			public Object read(JSONObject item) {
				return CardItem.fromJson(item);
			}
		});
	}

	/** The user's reading cards ("cardList"): keys are the field names of ReadCard. */
	public static ListState parseReadCards(JSONObject json) {
		return readList(json, "cardList", new ItemReader() {
			@Override
			public Object read(JSONObject item) {
				ReadCard card = new ReadCard();
				card.cardId = getString(item, "cardId");
				card.faceValue = getInt(item, "faceValue");
				card.validity = getString(item, "validity");
				card.remainingBooks = getInt(item, "remainingBooks");
				card.totalBooks = getInt(item, "totalBooks");
				card.stateText = getString(item, "stateText");
				card.activeState = getInt(item, "activeState");
				return card;
			}
		});
	}

	/** The account balance: one item (balance, lockBalance, used). */
	public static ListState parseBalance(JSONObject json) {
		ListState state = new ListState();
		state.items = new ArrayList();
		state.label = getString(json, "code");
		state.loading = "0".equals(state.label);
		// On a failure code no BalanceInfo is added, so an empty items list means the balance
		// couldn't be read.
		if (state.loading) {
			BalanceInfo info = new BalanceInfo();
			info.balance = getDouble(json, "balance");
			info.lockBalance = getDouble(json, "lockBalance");
			info.used = getDouble(json, "used");
			state.items.add(info);
		}
		return state;
	}

	/** The account summary ("summary" node). */
	public static AccountInfo parseAccount(JSONObject summary) {
		AccountInfo account = new AccountInfo();
		// A missing summary gives an AccountInfo with every count at its default rather than null.
		if (summary == null)
			return account;
		account.accountMoney = getDouble(summary, "balance");
		account.cardCount = getInt(summary, "readCardCount");
		account.careCount = getInt(summary, "collectCount");
		account.couponCount = getInt(summary, "couponCount");
		account.digitalGoodsCount = getInt(summary, "purchasedCount");
		account.enjoyReadCount = getInt(summary, "readCardCount");
		account.tryReadCount = getInt(summary, "tryReadCount");
		return account;
	}

	/**
	 * The status of a download answer ({code, message}): id = code, title = message; null when the
	 * text is not JSON.
	 */
	public static ChapterMark parseStatus(String text) {
		if (text == null)
			return null;
		try {
			JSONObject json = new JSONObject(text);
			ChapterMark mark = new ChapterMark();
			// A missing or non-numeric code gives 0, which looks the same as a real code 0; a null
			// return means only that the text was not JSON.
			mark.id = getInt(json, "code");
			mark.title = getString(json, "message");
			return mark;
		} catch (JSONException e) {
			return null;
		}
	}
}
