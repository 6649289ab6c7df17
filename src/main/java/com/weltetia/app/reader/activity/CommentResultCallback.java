/*
 * Handles the server reply to a comment submission. The reply's "code" field decides the path:
 * code "3" prompts for login and queues a resend through CommentLoginRetryRunnable. Code "0"
 * builds a success dialog and code "60" a failure dialog, each shown on the UI thread by a
 * runnable that stores it in the shared dialog field for its button listener to dismiss. Other
 * codes, errors and completion do nothing.
 */
package com.weltetia.app.reader.activity;

import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.util.FullHandler;
import com.weltetia.app.reader.util.JsonNode;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;
import com.weltetia.app.reader.util.ui.view.OptionDialog;
import com.weltetia.app.reader.util.ui.view.OptionDialogBuilder;

final class CommentResultCallback
    implements FullHandler
{
    final MakeNewCommentsActivity activity;
    /**
     * Starts null. It is set only when the success or failure runnable shows its dialog, and the
     * dialog listeners read it to dismiss.
     */
    OptionDialog dialog;

    CommentResultCallback(MakeNewCommentsActivity makenewcommentsactivity)
    {
        activity = makenewcommentsactivity;
        dialog = null;
    }

    @Override
    public final void handleComplete()
    {
    }

    @Override
    public final void handleError(RequestError requesterror)
    {
    }

    @Override
    public final void handleResult(RequestResult requestresult)
    {
        JsonNode jsonnode = requestresult.jsonData;
        String s = BookDataParser.getString(jsonnode, "code");
        // Code "3" means a login is needed. After login, the comment is resent with the same
        // parameters already held by the activity.
        if(s.equals("3"))
        {
            ToastUtil.show(activity.getResources().getString(R.string.login_first));
            activity.requireLoginWithFailure(new CommentLoginRetryRunnable(this), null);
        } else
        {
            String s1 = jsonnode.optString("message");
            if(s.equals("0"))
            {
                OptionDialogBuilder optiondialogbuilder = new OptionDialogBuilder(activity);
                optiondialogbuilder.titleRes = R.string.send_success;
                // A message is used only when present; otherwise the dialog shows just its title.
                if(s1 != null)
                    optiondialogbuilder.messageText = s1;
                optiondialogbuilder.setPositiveButtonRes(R.string.alert_comment_discuss_ok, new CommentSuccessDialogListener(this));
                // The builder is prepared here but shown through runOnUi, because dialogs must be
                // shown on the UI thread.
                activity.runOnUi(new CommentSuccessRunnable(this, optiondialogbuilder));
            } else
            if(s.equals("60"))
            {
                OptionDialogBuilder optiondialogbuilder = new OptionDialogBuilder(activity);
                optiondialogbuilder.titleRes = R.string.send_failed;
                if(s1 != null)
                    optiondialogbuilder.messageText = s1;
                optiondialogbuilder.setPositiveButtonRes(R.string.alert_comment_discuss_ok, new CommentDismissListener(this));
                activity.runOnUi(new CommentFailedRunnable(this, optiondialogbuilder));
            }
        }
    }
}
