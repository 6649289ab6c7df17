/*
 * Exposes methods to a WebView page's JavaScript through @JavascriptInterface; Android calls them
 * on a WebView background thread, not the main thread. They clear the cart and return to the
 * account or shopping screens. They also forward payment and login callbacks to AppSettings and
 * start or reopen downloads of purchased books. Intents are launched from the MyActivity passed to
 * the constructor.
 */
package com.weltetia.app.reader.helpers;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.weltetia.app.reader.AppStateCleaner;
import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.activity.ActivityHolder;
import com.weltetia.app.reader.activity.JDMyAccountActivity;
import com.weltetia.app.reader.activity.JDMyLocalResActivity;
import com.weltetia.app.reader.activity.MainActivity;
import com.weltetia.app.reader.client.BookDownloadHelper;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.data.db.CartDatabase;
import com.weltetia.app.reader.model.Book;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.model.OrderBookList;
import com.weltetia.app.reader.shopping.EShoppingCarActivity;
import com.weltetia.app.reader.util.AppSettings;
import com.weltetia.app.reader.util.JsonNode;
import com.weltetia.app.reader.util.MyActivity;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsBridge
{
  public static final String interfaceNameString = "bridge";
  private MyActivity mActivity;
  
  public JsBridge(MyActivity paramMyActivity)
  {
    this.mActivity = paramMyActivity;
  }
  
  @JavascriptInterface
  public final void clearShoppingCart()
  {
    // The stored cart is cleared first. If the current activity is the cart screen, its clearCart
    // is then called as well.
    CartDatabase.clearAll();
    MyActivity localMyActivity = ActivityHolder.getCurrentMyActivity();
    if ((localMyActivity != null) && ((localMyActivity instanceof EShoppingCarActivity))) {
      ((EShoppingCarActivity)localMyActivity).clearCart();
    }
  }
  
  @JavascriptInterface
  public final void goToMyJD()
  {
    Intent localIntent = new Intent(this.mActivity, JDMyAccountActivity.class);
    // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an existing instance of the target comes
    // forward and the activities above it are closed.
    localIntent.addFlags(67108864);
    this.mActivity.startActivity(localIntent);
    AppStateCleaner.finishReaderActivities();
  }
  
  @JavascriptInterface
  public final void goToPay(String paramString)
  {
    // goToPay and unionLoginSuccess differ only in the code handed to
    // AppSettings.handleWebCallback: 40 here and 0 for the login.
    AppSettings.handleWebCallback(paramString, 40);
  }
  
  @JavascriptInterface
  public final void goToShopping()
  {
    Intent localIntent = new Intent(this.mActivity, MainActivity.class);
    localIntent.addFlags(67108864);
    localIntent.putExtra("key", 0);
    this.mActivity.startActivity(localIntent);
    AppStateCleaner.finishReaderActivities();
  }
  
  @JavascriptInterface
  public final void quickDownload(String paramString)
  {
    try
    {
      // The payload is a JSON object whose "bookList" value is read as a string and parsed again
      // as a JSON array. A missing or empty value, or an empty array, does nothing.
      String str = BookDataParser.getString(new JsonNode(new JSONObject(paramString)), "bookList");
      if (!TextUtils.isEmpty(str))
      {
        JSONArray localJSONArray = new JSONArray(str);
        int i = localJSONArray.length();
        if (i > 0)
        {
          for (int j = 0; j < i; j++)
          {
            JSONObject localJSONObject = localJSONArray.getJSONObject(j);
            Book localBook = new Book();
            localBook = OrderBookList.parseBook(localJSONObject);
            // Name and author arrive URL-encoded and are decoded before use, so "a%20b" becomes "a
            // b".
            String str1 = URLDecoder.decode(localBook.bookName);
            String str2 = URLDecoder.decode(localBook.author);
            localBook.bookName = str1;
            localBook.author = str2;
            BookItem3 localBookItem3 = BookItem3.findById(localBook.bookId);
            // A bookId with no BookItem3 record starts a new download from the application's
            // current activity, tagged "buyed_book".
            if (localBookItem3 == null)
            {
              BookDownloadHelper.downloadBook(MyApplication.getInstance().getCurrentActivity(), localBook, true, "buyed_book", 1);
            }
            else
            {
              // already known locally: reset its download state and open the local library
              localBookItem3.setTotalBytes(0L);
              localBookItem3.setOffset(0L);
              localBookItem3.status = BookItem3.STATE_INITIAL;
              localBookItem3.source = "buyed_book";
              localBookItem3.orderId = String.valueOf(localBook.orderId);
              localBookItem3.url = localBook.downloadUrl;
              localBookItem3.imageUrl = localBook.imageUrl;
              localBookItem3.save();
              Intent localIntent = new Intent(this.mActivity, JDMyLocalResActivity.class);
              localIntent.addFlags(67108864);
              // The BookItem3 is cached under its own key, and that key goes into a Bundle as
              // "key1". The Bundle is cached again under the Intent's "key" extra, so the receiver
              // must resolve two levels of keys to reach the book.
              String str3 = IntentExtrasCache.generateKey();
              IntentExtrasCache.putObject(str3, localBookItem3);
              Bundle localBundle = new Bundle();
              localBundle.putString("key1", str3);
              IntentExtrasCache.putExtraObject(localIntent, "key", localBundle);
              this.mActivity.startActivity(localIntent);
            }
          }
        }
      }
    }
    catch (JSONException localJSONException)
    {
      // Only JSON errors are caught here; other exceptions from parsing or decoding are not.
      localJSONException.printStackTrace();
    }
  }
  
  @JavascriptInterface
  public final void unionLoginSuccess(String paramString)
  {
    AppSettings.handleWebCallback(paramString, 0);
  }
}
