/*
 * Comment form for a book. onCreate takes the BookInfo2 named by the string extra "key" from
 * IntentExtrasCache and attaches a rating listener; initCartViews binds the title, rating, content
 * and buttons. Send and back clicks go to separate listener classes. validateInput and sendComment
 * are static helpers that work on a given activity: the first checks the fields, the second posts
 * the addComment request. That request carries commentParams, runs in mode 1 with a progress
 * indicator and reports to CommentResultCallback.
 */
package com.weltetia.app.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.helpers.IntentExtrasCache;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.util.RequestTask;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.DataRequest;

import org.json.JSONObject;

public class MakeNewCommentsActivity extends MyActivity  {
    private String bookName;
    private TextView bookNameView;
    private Button sendButton;
    EditText titleEdit;
    RatingBar ratingBar;
    EditText contentEdit;
    /**
     * Created empty in onCreate; sendComment sends whatever it holds at the moment of the call.
     */
    JSONObject commentParams;
    String commentAction;
    com.weltetia.app.reader.model.BookInfo2 bookInfo;

    /** 检查标题与内容的长度，不合要求时给出提示 */
    static boolean validateInput(MakeNewCommentsActivity activity) {
        // Trimmed title must be 4 to 20 characters and trimmed content 5 to 200. The first failing
        // check shows its own toast and the method returns false; for example a 3-character title
        // shows comment_title_alert and the content is never checked.
        boolean valid = false;
        if (TextUtils.isEmpty(activity.titleEdit.getText().toString().trim())) {
            ToastUtil.show(activity.getString(R.string.comment_no_title_alert));
        } else if (activity.titleEdit.getText().toString().trim().length() >= 4
                && activity.titleEdit.getText().toString().trim().length() <= 20) {
            if (TextUtils.isEmpty(activity.contentEdit.getText().toString().trim())) {
                ToastUtil.show(activity.getString(R.string.comment_no_content_alert));
            } else if (activity.contentEdit.getText().toString().trim().length() >= 5
                    && activity.contentEdit.getText().toString().trim().length() <= 200) {
                valid = true;
            } else {
                ToastUtil.show(activity.getString(R.string.comment_content_book_alert));
            }
        } else {
            ToastUtil.show(activity.getString(R.string.comment_title_alert));
        }
        return valid;
    }

    static void sendComment(MakeNewCommentsActivity activity) {
        DataRequest executor = activity.createTaskRunner();
        RequestTask request = new RequestTask();
        request.setFunctionId(activity.commentAction);
        request.setJsonParams(activity.commentParams);
        request.setShowProgress(true);
        CommentResultCallback listener = new CommentResultCallback(activity);
        request.setMode(1);
        request.setListener(listener);
        executor.execute(request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so the keyboard stays hidden when the form
        // first appears.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.make_new_comment);
        commentAction="addComment";
        commentParams=new JSONObject();
        Intent intent2 = getIntent();
        String key = intent2.getStringExtra("key");
        // The cached entry must exist and be a BookInfo2; a missing key or entry makes the
        // bookName read throw.
        bookInfo = (com.weltetia.app.reader.model.BookInfo2) IntentExtrasCache.takeObject(key);
        bookName = bookInfo.bookName;
        ((RatingBar) findViewById(R.id.comment_grade_star))
                .setOnRatingBarChangeListener(new CommentRatingListener(this));;
    }

    @Override
    public final void initCartViews() {
        // Relies on setContentView(make_new_comment) and on bookName from onCreate having already
        // run.
        bookNameView = (TextView) findViewById(R.id.book_name);
        bookNameView.setText(bookName);
        sendButton = (Button) findViewById(R.id.send_comment);
        titleEdit = (EditText) findViewById(R.id.comment_title_name_content);
        ratingBar=(RatingBar) findViewById(R.id.comment_grade_star);
        contentEdit=(EditText) findViewById(R.id.use_experience_content);
        ImageButton backBtn = (ImageButton) findViewById(R.id.back);

        backBtn.setOnClickListener(new CommentCloseListener(this));
        sendButton.setOnClickListener(new CommentSubmitListener(this));
    }
}
