/*
 * Drives a single-book purchase: fetchPrices and fetchBookInfo send requests whose callbacks
 * handle the replies, showBuyDialog asks the user to pay, access$800 submits the order body built
 * by buildOrderJson, and markPurchased turns a bought book into a fresh download. Requests run on
 * a task runner from either the activity passed in or MyApplication's current activity. Price
 * replies land in shared LocalReadingColors fields, which PriceUpdateTask then passes to
 * showBuyDialog.
 */
package com.weltetia.app.reader.localreading;

import android.content.res.Resources;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.action.BookOpener;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.ApiClient;
import com.weltetia.app.reader.hostsettings.ConfigUtil;
import com.weltetia.app.reader.login.LoginSession;
import com.weltetia.app.reader.model.Book;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.ui.view.OptionDialogBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BookPurchase
{
  static String partnerName;
  static String requestUrl;

  // Submits the order request for the given book, with the optional "usid" parameter.
  static void access$800(long paramLong, String paramString)
  {
    // The book id goes into TheSkus as its decimal text, so 42 becomes "42". OrderCallback keeps
    // both the id and the usid for the reply.
    RequestTask localRequestTask = ApiClient.createOrderRequest(buildOrderJson(String.valueOf(paramLong)).toString());
    localRequestTask.setListener(new OrderCallback(paramLong, paramString));
    // usid is sent only when it is non-null and non-empty; otherwise the parameter is left out.
    if (!TextUtils.isEmpty(paramString))
      localRequestTask.putJsonParam("usid", paramString);
    localRequestTask.setShowProgress(true);
    MyApplication.getInstance().getCurrentActivity().createTaskRunner().execute(localRequestTask);
  }

  /**
   * status is the book id. With better true, a progress indicator is shown and PriceUpdateTask may
   * open the buy dialog. With better false, the fetch is silent with no retries, so only the
   * shared price fields change.
   */
  public static void fetchPrices(long status, MyActivity event, boolean better)
  {
    RequestTask localRequestTask = ApiClient.createPriceRequest(String.valueOf(status));
    if (!better)
    {
      localRequestTask.setRetryCount(0);
      localRequestTask.setShowProgress(false);
    }
    else
    {
      localRequestTask.setShowProgress(true);
    }
    localRequestTask.setListener(new PriceLoadCallback(status, event, better));
    event.createTaskRunner().execute(localRequestTask);
  }

  public static void fetchBookInfo(long author, boolean path, MyActivity info)
  {
    RequestTask localRequestTask = ApiClient.createBookInfoRequest(String.valueOf(author));
    localRequestTask.setShowProgress(true);
    localRequestTask.setListener(new BookInfoCallback(info, path, author));
    info.createTaskRunner().execute(localRequestTask);
  }

  /**
   * Builds the body for one copy of one item: a single TheSkus entry whose num is "1", partner ids
   * from ConfigUtil with a fallback, and the single-book flags only when singleBookPack is set.
   * Every value is a string, booleans included.
   */
  static JSONObject buildOrderJson(String paramString)
  {
    JSONObject localJSONObject1 = new JSONObject();
    JSONArray localJSONArray = new JSONArray();
    JSONObject localJSONObject2 = new JSONObject();
    try
    {
      localJSONObject2.put("Id", paramString);
      localJSONObject2.put("num", "1");
    }
    catch (JSONException localJSONException1)
    {
      localJSONException1.getMessage();
    }
    localJSONArray.put(localJSONObject2);
    try
    {
      localJSONObject1.put("TheSkus", localJSONArray);
      localJSONObject1.put("singleUnionId", ConfigUtil.getString("partnerID", "10005"));
      localJSONObject1.put("singleSubUnionId", ConfigUtil.getString("subPartnerID", "10005"));
      localJSONObject1.put("isSupportJs", "true");
      if (ConfigUtil.getBoolean("singleBookPack", Boolean.valueOf(false)))
      {
        localJSONObject1.put("single", "true");
        localJSONObject1.put("supportUnionPay", "false");
      }
    }
    catch (JSONException localJSONException2)
    {
      localJSONException2.getMessage();
    }
    return localJSONObject1;
  }

  /**
   * paramString1 is the original price and may be empty, paramString2 is the current price, and
   * paramLong is the book id handed to PayClickListener on the pay button.
   */
  public static void showBuyDialog(String paramString1, String paramString2, long paramLong)
  {
    MyActivity localMyActivity = MyApplication.getInstance().getCurrentActivity();
    Resources localResources = localMyActivity.getResources();
    OptionDialogBuilder localOptionDialogBuilder = new OptionDialogBuilder(localMyActivity);
    localOptionDialogBuilder.titleText = localResources.getString(R.string.buynotice);
    if (!TextUtils.isEmpty(paramString1))
    {
      String str = "本书原价：" + paramString1 + "元,  促销价格：" + paramString2 + "元, 现在支付？";
      SpannableString localSpannableString = new SpannableString(str);
      // The fixed text before the original price is five characters long, so the span covers
      // exactly that price: with an original price of "30", characters 5 to 7 are struck through.
      localSpannableString.setSpan(new StrikethroughSpan(), 5, paramString1.length() + 5, 33);
      localOptionDialogBuilder.messageSpanned = localSpannableString;
    }
    else
    {
      localOptionDialogBuilder.messageText = ("全本书价格：" + paramString2 + "元, 现在支付？");
    }
    localOptionDialogBuilder.setPositiveButtonRes(R.string.gotoPay, new PayClickListener(paramLong, localMyActivity));
    localOptionDialogBuilder.setNegativeButtonRes(R.string.cancel, new CancelClickListener());
    localOptionDialogBuilder.buttonBackground = R.drawable.button_red;
    localOptionDialogBuilder.buttonIndex = 0;
    localOptionDialogBuilder.buttonTextColor = R.color.font_white;
    localOptionDialogBuilder.show();
  }

  /**
   * Resets the item to an empty initial download (zero bytes, zero offset) and fills in the order
   * id, key and token of the purchased book plus the LoginSession pin. It saves the item before
   * the broadcast and before the download starts in the current activity.
   */
  public static void markPurchased(Book paramBook, BookItem3 paramBookItem3)
  {
    MyActivity localMyActivity = MyApplication.getInstance().getCurrentActivity();
    paramBookItem3.setTotalBytes(0L);
    paramBookItem3.setOffset(0L);
    paramBookItem3.status = BookItem3.STATE_INITIAL;
    paramBookItem3.source = "buyed_book";
    paramBookItem3.orderId = String.valueOf(paramBook.orderId);
    paramBookItem3.bookKey = paramBook.key;
    paramBookItem3.hash = paramBook.token;
    paramBookItem3.userPin = LoginSession.getPin();
    paramBookItem3.addTime = System.currentTimeMillis();
    paramBookItem3.save();
    BookOpener.broadcastReadTime(paramBookItem3, 3);
    paramBookItem3.startDownload(localMyActivity);
  }
}
