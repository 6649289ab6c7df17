/*
 * Handles the server's reply to a sync upload. On code 0 it adds the user id to the reply, saves
 * it to the temp file and applies it; on other codes it shows a message, and on code 3 in the
 * non-interactive case it asks for login and retries. For code 0 in the interactive case, the
 * listener is handed on to dispatchState instead of being called here.
 */
package com.weltetia.app.reader.client.syn;

import android.text.TextUtils;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.client.ErrorMessages;
import com.weltetia.app.reader.helpers.ByteStringCodec;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

// 同步结果处理回调
 final class SynResultCallback
        implements FullHandler
{
    final String userId;
    final String filePath;
    final boolean interactive;
    final long bookId;
    final SyncStateListener callback;
    /**
     * Handed back to doSyncToLocal on a login retry, where it again becomes the toJson syncAll
     * flag.
     */
    final boolean allowRetry;

    SynResultCallback(String userId,
                                     String filePath,
                                     boolean interactive,
                                     long bookId,
                                     SyncStateListener callback,
                                     boolean allowRetry)
    {
        this.userId = userId;
        this.filePath = filePath;
        this.interactive = interactive;
        this.bookId = bookId;
        this.callback = callback;
        this.allowRetry = allowRetry;
    }

    @Override
    public final void handleError(RequestError error)
    {
        // Transport failures reach the listener with success false and the error's text.
        if (this.callback != null)
        {
            this.callback.onComplete(false, error.toString());
        }
    }

    // 处理请求结果
    @Override
    public final void handleResult(RequestResult result)
    {
        JSONObject jsonData = result.jsonData;
        // The server message is read once here and passed to the listener on every path that
        // reports from this method.
        String error = BookDataParser.getString(jsonData, "message");
        boolean isSucc = false;
        boolean hasError = false;
      // 同步结果为0
        if (BookDataParser.getString(jsonData, "code").equals("0"))
        {
            try
            {
                // Adds the id of the user who started the sync before saving; filePath is the temp
                // path from doSyncToLocal, the same one applySyncFile reads.
                jsonData.put("userId", this.userId);
                String value = jsonData.toString();
                ByteStringCodec.write(value, this.filePath);
                // Interactive replies are applied through dispatchState type 5 with this listener
                // and no message shown. Otherwise the file is applied here, and hasError is set
                // only so the listener below receives the apply result.
                if (this.interactive)
                {
                    SynHelper.dispatchState(5, this.bookId,
                            this.callback, false);
                }
                else
                {
                    isSucc = SynHelper.applySyncFile(null);
                    hasError = true;
                }
            } catch (IOException e)
            {
                // A failed write or JSON put leaves isSucc false, and the listener is told below.
                hasError = true;
                e.printStackTrace();
            } catch (JSONException e)
            {
                hasError = true;
                e.printStackTrace();
            }
        }
        else if (BookDataParser.getString(jsonData, "code").equals("3"))
        {
        	// 需要重新登录
            if (!this.interactive)
            {
                // Only the non-interactive path prompts on code 3: SynRetryLoginTask goes through
                // requireLoginWithFailure and re-runs doSyncToLocal with this callback's saved
                // arguments.
                ToastUtil.show("请登录后重试");
                MyApplication.getInstance().getCurrentActivity().runOnUi(new SynRetryLoginTask(this));
            }
            // Set even when a retry is scheduled, so the listener learns of this failed attempt at
            // once.
            hasError = true;
        }// 有错误
        else if (BookDataParser.getString(jsonData, "code").equals("5")
                || BookDataParser.getString(jsonData, "code").equals("80"))
        {
            // Codes 5 and 80 show the server's own message.
            ToastUtil.show(BookDataParser.getString(jsonData, "message"));
            hasError = true;
        }
        else
        {
            // Any other code looks up a text for its numeric value in ErrorMessages and shows it
            // only if one exists.
            if (!TextUtils.isEmpty(ErrorMessages.getMessage(BookDataParser.getInt(jsonData, "code"))))
            {
                ToastUtil.show(ErrorMessages.getMessage(BookDataParser.getInt(jsonData, "code")));
            }
            hasError = true;
        }
        // hasError gates the listener call; on code 0 in the interactive case with no exception it
        // stays false, leaving the report to the apply step.
        if ((this.callback != null) && (hasError))
        {
            this.callback.onComplete(isSucc, error);
        }
    }

    @Override
    public final void handleComplete()
    {
    }
}
