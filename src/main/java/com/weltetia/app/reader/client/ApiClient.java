/*
 * Every builder goes through one of two private function overloads, which create a POST
 * RequestTask for a server function id. They fill its JSON body either from alternating key and
 * value arguments or from a whole JSONObject. Many public methods are aliases that return an
 * identical request, so callers may use either name. The page constants feed the list builders.
 * The only request built outside RequestTask is the drmKey POST for a download, sent to the
 * configured download host.
 */
package com.weltetia.app.reader.client;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.weltetia.app.reader.hostsettings.ConfigUtil;
import com.weltetia.app.reader.model.BookDownloadResult;
import com.weltetia.app.reader.model.BookGroup;
import com.weltetia.app.reader.util.RequestTask;

/**
 * Builds every store request: one static builder per server function (functionId and JSON body
 * parameters), the paging constants the lists share, and the download-key request.
 */
public final class ApiClient
{
	/** First page and page size of the paged lists. */
	public static final int pageIndex = 1;
	/**
	 * pageIndex and pageSize are the defaults wherever a builder takes no paging arguments;
	 * DEFAULT_PAGE and PAGE_SIZE are the same values under other names.
	 */
	public static final int pageSize = 10;
	public static final int DEFAULT_PAGE = pageIndex;
	public static final int PAGE_SIZE = pageSize;
	public static final int searchPageSize = 10;
	/** Search filter: "0" searches every book of the store. */
	public static final String searchFilter = "0";
	/** Sort of the online-read book list: by time, newest first. */
	public static final String SORT_FIELD = "time";
	public static final String SORT_ORDER = "desc";
	/** Kind of book list the purchased search looks in. */
	public static final int PURCHASED_TYPE = 1;
	/** The two home-page sections. */
	public static final int SECTION_ONE_LIST = 1;
	public static final int SECTION_TWO_LIST = 2;
	public static final int ECARD_PAGE_INDEX = 1;
	public static final int ECARD_PAGE_SIZE = 20;
	/** Functions of the new and hot book lists, loaded by getBooksFromUrl. */
	public static final String newListUrl = "newBookList";
	public static final String hotListUrl = "hotBookList";

	private ApiClient()
	{
	}

	/** A POST request of the store's client.action with the given function and body pairs. */
	private static RequestTask function(String functionId, Object... pairs)
	{
		RequestTask task = new RequestTask();
		task.setFunctionId(functionId);
		task.setPost(true);
		// Arguments are read in pairs, key then value. The key must be a String or the cast fails,
		// and an odd last argument is ignored; for example, ("a", 1, "b") sends only a=1.
		for (int i = 0; i + 1 < pairs.length; i += 2)
		{
			task.putJsonParam((String) pairs[i], pairs[i + 1]);
		}
		return task;
	}

	/**
	 * Used when the caller already has the full body: the JSONObject is set as the whole body in
	 * one call instead of key by key.
	 */
	private static RequestTask function(String functionId, JSONObject body)
	{
		RequestTask task = new RequestTask();
		task.setFunctionId(functionId);
		task.setPost(true);
		task.setJsonParams(body);
		return task;
	}

	/**
	 * Turns request text into a body for the checkout builders. Text that is not valid JSON yields
	 * an empty object, so the request still goes out, only without parameters.
	 */
	private static JSONObject parse(String json)
	{
		try
		{
			return new JSONObject(json);
		}
		catch (JSONException e)
		{
			return new JSONObject();
		}
	}

	// ---- key handshake ----

	public static RequestTask createPubKeyRequest()
	{
		// No body pairs: the request carries only its function id.
		return function("pubKey");
	}

	/**
	 * Alias of createPubKeyRequest; both build the same pubKey request.
	 */
	public static RequestTask rsaKeyTask()
	{
		return createPubKeyRequest();
	}

	/** key: the client's DES key, RSA-encrypted with the server's public key. */
	public static RequestTask createSessionKeyRequest(String key)
	{
		return function("sessionKey", "key", key);
	}

	/**
	 * Builds the same sessionKey request as createSessionKeyRequest, under a second name.
	 */
	public static RequestTask rsaSessionTask(String key)
	{
		return createSessionKeyRequest(key);
	}

	// ---- start ----

	public static RequestTask createSplashRequest()
	{
		return function("startScreen");
	}

	// ---- home, rankings, lists ----

	public static RequestTask createPageRequest(RequestTask task, int page)
	{
		// Changes the given task in place and returns that same object. The page replaces any
		// currentPage it already carried, and the other body parameters stay.
		task.putJsonParam("currentPage", page);
		return task;
	}

	public static RequestTask getFreeBookList()
	{
		// Always asks for the first page of ten books; getFeaturedBooks builds this same request.
		return function("freeBookList", "currentPage", DEFAULT_PAGE, "pageSize", PAGE_SIZE);
	}

	/** A ranking (1 sales, 2 free, 3 new) from start, count books. */
	public static RequestTask getBookListByType(int type, int start, int count)
	{
		// The offset becomes a 1-based page that rounds down: start 20 or 25 with count 10 gives
		// page 3. A count of 0 divides by 1, so start 5 gives page 6, while pageSize is still sent
		// as 0.
		return function("rankBookList", "rankType", type, "currentPage", start / Math.max(count, 1) + 1,
				"pageSize", count);
	}

	public static RequestTask getSortedBooks(int type, int page, int size)
	{
		// Uses the same rankBookList function as getBookListByType, but the caller passes the page
		// itself.
		return function("rankBookList", "rankType", type, "currentPage", page, "pageSize", size);
	}

	/** One of the home sections. */
	public static RequestTask getBookList(int section, int start, int count)
	{
		// Follows the same offset-to-page rule as getBookListByType: start 0 with count 6 gives
		// page 1.
		return function("homeSection", "sectionId", section, "currentPage", start / Math.max(count, 1) + 1,
				"pageSize", count);
	}

	/** The full list of the home page's 限时免费 section (its "更多"). */
	public static RequestTask getFeaturedBooks()
	{
		// Identical to getFreeBookList.
		return function("freeBookList", "currentPage", DEFAULT_PAGE, "pageSize", PAGE_SIZE);
	}

	public static RequestTask getBooksFromUrl(String url, int page, int size)
	{
		// url is sent as the function id, not as an address; for example, newListUrl asks for
		// newBookList.
		return function(url, "currentPage", page, "pageSize", size);
	}

	/** Banners (BookGroup list) of one place: 1 home page, else a category channel. */
	public static RequestTask createGalleryTask(int type)
	{
		return function("bannerList", "type", type);
	}

	public static RequestTask createGroupTask(int type)
	{
		// Alias of createGalleryTask: both send bannerList with the given type.
		return createGalleryTask(type);
	}

	/** Children of one category. */
	public static RequestTask createCategoryRequest(int parentId, int rootId)
	{
		return function("categoryList", "parentId", parentId, "rootId", rootId);
	}

	public static RequestTask createCategoryTask(int parentId, int rootId)
	{
		// Builds the same categoryList request as createCategoryRequest.
		return createCategoryRequest(parentId, rootId);
	}

	/** Books of one category; sortKey 1 sales, 2 price, 3 rating, 4 date; sortType 1 desc, 2 asc. */
	public static RequestTask createCategoryBookRequest(int catId, int rootId, int sortKey, int sortType,
			int page, int size)
	{
		return function("categoryBookList", "catId", catId, "rootId", rootId, "sortKey", sortKey,
				"sortType", sortType, "currentPage", page, "pageSize", size);
	}

	public static RequestTask getCategoryBooks(int catId, int rootId, int sortKey, int sortType, int page,
			int size)
	{
		// getCategoryBooks and createBookListRequest are both aliases of
		// createCategoryBookRequest.
		return createCategoryBookRequest(catId, rootId, sortKey, sortType, page, size);
	}

	public static RequestTask createBookListRequest(int catId, int rootId, int sortKey, int sortType,
			int page, int size)
	{
		// Builds the same request as getCategoryBooks.
		return createCategoryBookRequest(catId, rootId, sortKey, sortType, page, size);
	}

	/** Books of a group (banner, special column). */
	public static RequestTask createGroupBookRequest(BookGroup group, int sortKey, int sortType)
	{
		// Paging is fixed to the first page of ten books, and only the sort comes from the caller.
		// group must not be null, because its id is read.
		return function("groupBookList", "groupId", group.id, "sortKey", sortKey, "sortType", sortType,
				"currentPage", pageIndex, "pageSize", pageSize);
	}

	public static RequestTask getGroupBooks(BookGroup group, int sortKey, int sortType)
	{
		// Alias of createGroupBookRequest.
		return createGroupBookRequest(group, sortKey, sortType);
	}

	public static RequestTask createGroupRequest(BookGroup group, int sortKey, int sortType)
	{
		// Alias of createGroupBookRequest.
		return createGroupBookRequest(group, sortKey, sortType);
	}

	public static RequestTask getColumnBooks(BookGroup group)
	{
		// Uses a fixed sortKey 1 and sortType 1, on the group's first page.
		return createGroupBookRequest(group, 1, 1);
	}

	// ---- search ----

	public static RequestTask createSearchRequest(String keyword, String sortKey, int page, int size,
			String filter)
	{
		// Unlike the list builders, sortKey and filter go out as strings exactly as passed.
		return function("search", "keyword", keyword, "sortKey", sortKey, "currentPage", page, "pageSize",
				size, "filter", filter);
	}

	public static RequestTask searchListTask(int page, int size, int type)
	{
		return function("searchGroupList", "type", type, "currentPage", page, "pageSize", size);
	}

	public static RequestTask pageListTask(int page)
	{
		// Type 0 with the default page size; only the page varies.
		return function("searchGroupList", "type", 0, "currentPage", page, "pageSize", pageSize);
	}

	public static RequestTask getHotKeywordsRequest()
	{
		return function("hotKeywords");
	}

	// ---- news ----

	public static RequestTask getBookNews(int page, int size)
	{
		return function("newsList", "currentPage", page, "pageSize", size);
	}

	public static RequestTask newsDetailTask(String title)
	{
		return function("newsDetail", "title", title);
	}

	// ---- book detail ----

	public static RequestTask getBookDetail(String bookId, String kind)
	{
		return function("bookDetail", "bookId", bookId, "kind", kind);
	}

	public static RequestTask createBookInfoRequest(String bookId)
	{
		// Sends bookDetail with an empty kind, and is otherwise the same as getBookDetail.
		return function("bookDetail", "bookId", bookId, "kind", "");
	}

	/** One part of the book's introduction: 1 summary, 2 author, 3 catalogue. */
	public static RequestTask createBookDetailRequest(String bookId, String kind)
	{
		// bookIntro is a different function from bookDetail, though both take bookId and kind.
		return function("bookIntro", "bookId", bookId, "kind", kind);
	}

	public static RequestTask getPromotion(String bookId)
	{
		return function("promotion", "bookId", bookId);
	}

	public static RequestTask getRelatedBooks(String bookId)
	{
		return function("relatedBooks", "bookId", bookId);
	}

	/** Comments of one book: kind 0 all, 1 liked, 2 neutral, 3 disliked. */
	public static RequestTask getComments(String bookId, String kind, int page, int size)
	{
		// kind goes out as a string even though its values are numbers.
		return function("commentList", "bookId", bookId, "kind", kind, "currentPage", page, "pageSize", size);
	}

	public static RequestTask createBookRequest(String bookId)
	{
		return function("tryReadChapterList", "bookId", bookId);
	}

	public static RequestTask createChapterRequest(String bookId, String chapterId)
	{
		return function("tryReadChapter", "bookId", bookId, "chapterId", chapterId);
	}

	public static RequestTask createPriceRequest(String bookId)
	{
		return function("bookPrice", "bookId", bookId);
	}

	// ---- collection ----

	public static RequestTask createCollectRequest(String bookId)
	{
		return function("addCollect", "bookId", bookId);
	}

	/** Removes one book from the collection. */
	public static RequestTask getBookInfo(String bookId)
	{
		return function("cancelCollect", "bookId", bookId);
	}

	/** Removes every book of one collection list (0 e-books, 1 paper books). */
	public static RequestTask getBookList(String type)
	{
		return function("cancelAllCollect", "type", type);
	}

	/** Collected books: type 1 e-books, 2 paper books. */
	public static RequestTask createCollectedBooksRequest(int type, int page, int size)
	{
		return function("collectList", "type", type, "currentPage", page, "pageSize", size);
	}

	// ---- account ----

	/** password: the MD5 of the password, as LoginActivity hashes it. */
	public static RequestTask createLoginRequest(String userName, String password)
	{
		return function("login", "loginName", userName, "loginPwd", password);
	}

	/** password: the MD5 of the password, as for login. */
	public static RequestTask createRegisterRequest(String userName, String password, String mobile)
	{
		return function("register", "loginName", userName, "loginPwd", password, "mobile", mobile);
	}

	/** Ends the signed-in session (the pin goes with the request's cookie). */
	public static RequestTask createLogoutRequest()
	{
		return function("logout");
	}

	public static RequestTask createBindPresentBookRequest()
	{
		return function("bindPresentBook");
	}

	public static RequestTask createBindOnlineCardRequest()
	{
		return function("bindOnlineCard");
	}

	public static RequestTask createBindSeasonCardRequest()
	{
		return function("bindSeasonCard");
	}

	public static RequestTask createAccountInfoRequest()
	{
		return function("accountInfo");
	}

	public static RequestTask createAccountStatusRequest()
	{
		return function("accountStatus");
	}

	public static RequestTask createBalanceRequest()
	{
		return function("balance");
	}

	public static RequestTask createCouponListRequest()
	{
		return function("discountCardList");
	}

	public static RequestTask getPurchasedBooks(int page, int size)
	{
		// The keyword is sent empty and no type is sent. createSearchTask, by contrast, adds both
		// a keyword and a type and always asks for the first page.
		return function("purchasedBookList", "keyword", "", "currentPage", page, "pageSize", size);
	}

	public static RequestTask createSearchTask(String keyword, int type)
	{
		return function("purchasedBookList", "keyword", keyword, "type", type, "currentPage", pageIndex,
				"pageSize", pageSize);
	}

	public static RequestTask getOnlineBooks(int page, int size, String keyword)
	{
		// The sort is fixed to SORT_FIELD and SORT_ORDER. createTask builds the same function with
		// a sort the caller chooses, but always on the first page.
		return function("onlineBookList", "keyword", keyword, "sortField", SORT_FIELD, "sortOrder",
				SORT_ORDER, "currentPage", page, "pageSize", size);
	}

	public static RequestTask createTask(String sortField, String sortOrder, String keyword)
	{
		return function("onlineBookList", "keyword", keyword, "sortField", sortField, "sortOrder",
				sortOrder, "currentPage", pageIndex, "pageSize", pageSize);
	}

	/** The user's reading records (try-read books). */
	public static RequestTask getTryReadBooks(int page, int size)
	{
		return function("readingRecordList", "currentPage", page, "pageSize", size);
	}

	public static RequestTask createPartnerRequest(String code, String partnerId, String subPartner)
	{
		return function("partnerLogin", "code", code, "partnerId", partnerId, "subPartnerId", subPartner);
	}

	public static RequestTask createTokenRequest()
	{
		return function("userToken");
	}

	// ---- orders and payment ----

	/** older: true asks for the orders older than one month. */
	public static RequestTask getOrderList(int page, boolean older)
	{
		// older goes into the JSON body as a boolean, and the page size is always pageSize.
		return function("orderList", "older", older, "currentPage", page, "pageSize", pageSize);
	}

	public static RequestTask createOrderDetailRequest(String orderId)
	{
		return function("orderDetail", "orderId", orderId);
	}

	public static RequestTask createOrderDetailRequest(long orderId)
	{
		// The long id is turned into its decimal text, so both overloads send the same body; for
		// example, 123 becomes "123".
		return createOrderDetailRequest(String.valueOf(orderId));
	}

	public static RequestTask createOrderPayRequest(String orderId)
	{
		return function("orderPayToken", "orderId", orderId);
	}

	public static RequestTask createPayTokenRequest(String tokenKey)
	{
		return function("payToken", "tokenKey", tokenKey);
	}

	/** Prices of the cart: {"TheSkus":[{"Id","num"}],...}. */
	public static RequestTask buildCartRequest(JSONObject cart)
	{
		// The given JSONObject is the whole body and is not merged with other parameters.
		return function("cartPrice", cart);
	}

	/** Checkout of the cart JSON; answers the token of the order site's page. */
	public static RequestTask buildRequest(String cartJson)
	{
		// Shares the checkout function with createOrderRequest; malformed cart text sends an empty
		// body, through parse.
		return function("checkout", parse(cartJson));
	}

	/** Checkout of one book: the body of BookPurchase.buildOrderJson. */
	public static RequestTask createOrderRequest(String orderJson)
	{
		return function("checkout", parse(orderJson));
	}

	public static RequestTask getECardList()
	{
		return function("eCardList");
	}

	public static RequestTask buyECards(JSONObject cards)
	{
		return function("eCardCheckout", cards);
	}

	public static RequestTask createECardListRequest(int page, int size)
	{
		return function("myECardList", "currentPage", page, "pageSize", size);
	}

	public static RequestTask onlineReadCardListTask()
	{
		return function("readCardList");
	}

	/** Read-card checkout: the body is OnlineReadCardActivity.buildSkuJson's text. */
	public static RequestTask cardOrderTask(String skuJson)
	{
		// Malformed sku text gives an empty body, through parse.
		return function("readCardCheckout", parse(skuJson));
	}

	public static RequestTask createReadCardListRequest()
	{
		return function("myReadCardList");
	}

	public static RequestTask createActivateCardRequest(String cardId)
	{
		return function("activateReadCard", "cardId", cardId);
	}

	public static RequestTask createBindCardRequest(String cardId, String password)
	{
		return function("bindReadCard", "cardId", cardId, "password", password);
	}

	// ---- books, downloads and reading sync ----

	/** Online-read authority of a book. */
	public static RequestTask bookRequest(String bookId)
	{
		return function("onlineRead", "bookId", bookId);
	}

	public static RequestTask downloadRequest(String bookId)
	{
		// Builds the same onlineRead request as bookRequest.
		return function("onlineRead", "bookId", bookId);
	}

	/** The user's bought books for the shelf. */
	public static RequestTask bookshelfRequest()
	{
		return function("bookshelf");
	}

	/** Right to download a bought book. */
	public static RequestTask createDownloadRequest(String pin, String bookId, String orderId)
	{
		// All three values are sent as passed; none is filled in here.
		return function("downloadBook", "pin", pin, "bookId", bookId, "orderId", orderId);
	}

	/** Free-book check before a download. */
	public static RequestTask createCheckRequest(long bookId)
	{
		// The id goes out as text, for example 42 as "42", like the other bookId parameters.
		return function("freeBookCheck", "bookId", String.valueOf(bookId));
	}

	/** Reading-progress sync: {uuid, userId, bookList}. */
	public static RequestTask createRequestTask(JSONObject syncJson)
	{
		return function("syncReadProgress", syncJson);
	}

	/** The book key request of a download descriptor, sent on the download host. */
	public static HttpUriRequest buildRequest(BookDownloadResult result, String rootDir)
	{
		// The host is read from the configuration under dBookHost at call time, and the function
		// id travels in the query string. This request is built without RequestTask, so none of
		// its JSON parameter handling applies.
		HttpPost post = new HttpPost("http://" + ConfigUtil.getString("dBookHost")
				+ "/client.action?functionId=drmKey");
		JSONObject body = new JSONObject();
		try
		{
			// Both ids go in as text. If a put fails, the exception is printed and the body is
			// sent with whatever was already added.
			body.put("bookId", String.valueOf(result.bookId));
			body.put("orderId", String.valueOf(result.orderId));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		// The JSON travels as the single form field body, URL-encoded as UTF-8.
		form.add(new BasicNameValuePair("body", body.toString()));
		try
		{
			// If the encoding were rejected, the post would have no entity; the exception is only
			// printed.
			post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
		}
		catch (java.io.UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		// Returned unsent, for the caller to execute.
		return post;
	}
}
