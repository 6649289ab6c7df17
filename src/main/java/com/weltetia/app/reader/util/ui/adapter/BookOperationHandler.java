/*
 * Runs LocalBookList UI work when messages arrive. For what 2, arg1 of 4 shows a loading dialog;
 * any other arg1 reports a delete result by arg2, redraws the list and dismisses the dialog. What
 * 3 only redraws, 20 saves a book with its timestamp set to -1, and 13 returns the list to the
 * top. All state touched belongs to the owner.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.os.Handler;
import android.os.Message;

import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.localreading.BookItem;
import com.weltetia.app.reader.util.ui.view.LoadingDialog;

final class BookOperationHandler extends Handler {
    final LocalBookList owner;

    BookOperationHandler(LocalBookList owner) {
        this.owner = owner;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // arg2 picks the dialog text: 6 means deleting, 8 means sorting, and anything else
                // means opening. The dialog is kept in owner.loadingDialog so a later finishing
                // message can dismiss it.
                if (msg.arg1 == 4) {
                    if (msg.arg2 == 6) {
                        owner.loadingDialog = LoadingDialog.createLoadingDialog(owner.activity2, "", "删除中......");
                        owner.loadingDialog.setCancelable(true);
                    } else if (msg.arg2 == 8) {
                        owner.loadingDialog = LoadingDialog.createLoadingDialog(owner.activity2, "", "排序中，请稍候......");
                        owner.loadingDialog.setCancelable(true);
                    } else {
                        owner.loadingDialog = LoadingDialog.createLoadingDialog(owner.activity2, "", "打开中......");
                        owner.loadingDialog.setCancelable(true);
                    }
                    owner.loadingDialog.show();
                    return;
                }

                // arg2 of 9 means the delete worked, so edit mode ends and the list reloads. 10
                // means it failed, so edit mode ends with a retry toast. Other values only redraw
                // and dismiss.
                if (msg.arg2 == 9) {
                    owner.exitEditMode();
                    ToastUtil.show("删除成功");
                    owner.listController.postRefresh();
                } else if (msg.arg2 == 10) {
                    owner.exitEditMode();
                    ToastUtil.show("删除失败，请重试");
                }
                owner.adapter.notifyDataSetChanged();
                // The null check covers a finishing message that arrives when no dialog was shown.
                // Clearing the field lets the next start message create a fresh dialog.
                if (owner.loadingDialog != null) {
                    owner.loadingDialog.dismiss();
                    owner.loadingDialog = null;
                }
                break;
            case 3:
                owner.adapter.notifyDataSetChanged();
                break;
            case 20:
                // obj must be a BookItem or the cast fails.
                BookItem reBook = (BookItem) msg.obj;
                reBook.setTimestamp(-1L);
                reBook.save(false, true);
                break;
            case 13:
                // The adapter is reset and row 0 selected only when the list is scrolled away from
                // the top. DelayedRefreshRunnable sends this message after a type-3 reload.
                if (owner.listView.getFirstVisiblePosition() != 0) {
                    owner.listView.setAdapter(owner.adapter);
                    owner.listView.setSelection(0);
                }
                break;
        }
    }
}
