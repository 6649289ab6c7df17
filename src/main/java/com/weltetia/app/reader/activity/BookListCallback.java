/*
 * Handles the response to a book-list request for JDMyCollectedEBookActivity. On code "0" it
 * parses the book list. On code "3" it shows a login-first toast and asks the activity to require
 * a login. Other codes, request errors and completion do nothing.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.model.ListState;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

final class BookListCallback implements FullHandler {
    final JDMyCollectedEBookActivity activity;

    BookListCallback(JDMyCollectedEBookActivity activity) {
        this.activity = activity;
    }

    @Override // com.weltetia.app.reader.util.FullHandler
    public final void handleResult(RequestResult httpResponse) {
        try {
            // A missing code or a body that cannot be read throws into the catch below, which only
            // prints the trace.
            String retCode = httpResponse.jsonData.getString("code");
            if (retCode.equals("0")) {
                ListState list = BookDataParser.parseBookList(httpResponse.jsonData);
                // Reading items.get(0) throws when the parsed list is empty, and the catch below
                // absorbs that.
                new StringBuilder("requestServerBookList : ").append(retCode).append(" ; ").append(list.items.get(0).toString());
            } else if (retCode.equals("3")) {
                ToastUtil.show(this.activity.getResources().getString(R.string.login_first));
                this.activity.requireLoginWithFailure((Runnable) null, (Runnable) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.weltetia.app.reader.util.FullHandler
    public final void handleError(RequestError error) {
    }

    @Override // com.weltetia.app.reader.util.FullHandler
    public final void handleComplete() {
    }
}
