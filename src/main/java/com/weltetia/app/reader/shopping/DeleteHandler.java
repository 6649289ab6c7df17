/*
 * Batch-delete handler for the cart screen, bound to the thread that creates the activity. Message
 * 0 shows a progress dialog and deletes each selected CartItem's id from the cart database. It
 * then dismisses the dialog, clears the items' selected flags, hides the totals footer and reloads
 * the list controller. Other message codes are ignored.
 */
package com.weltetia.app.reader.shopping;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.weltetia.app.reader.data.db.CartDatabase;
import com.weltetia.app.reader.util.ui.adapter.PagedBookListView;

/**
 * 批量删除的任务处理器
 *
 */
final class DeleteHandler extends Handler {

    final EShoppingCarActivity activity;

    DeleteHandler(EShoppingCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.progressDialog = ProgressDialog.show(this.activity, "", "删除中......", true);
                this.activity.progressDialog.setCancelable(true);
                this.activity.progressDialog.show();
                final EShoppingCarActivity activity = this.activity;
                // selectedBooks, as built by filterSelected, holds only CartItems, so every slot
                // of this array is filled.
                final String[] BooksID = new String[activity.selectedBooks.size()];
                int i = 0;

                for (Object selectedBook : this.activity.selectedBooks) {
                    if (selectedBook instanceof CartItem) {
                        BooksID[i] = String.valueOf(((CartItem) selectedBook).bookId);
                        i++;
                    }
                }

                // One deleteBooks call per id, each with a one-element array.
                for (String bookId : BooksID) {
                    CartDatabase.deleteBooks(new String[] {bookId});
                }

                // The null check covers a dialog already dismissed and cleared elsewhere before
                // this point.
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                    this.activity.progressDialog = null;
                }

                // Resets the flags on the deleted items' objects so they no longer count as
                // selected.
                for (Object selectedBook : this.activity.selectedBooks) {
                    if (selectedBook instanceof CartItem) {
                        ((CartItem) selectedBook).selected = false;
                    }
                }

                // The totals footer stays hidden until something shows it again after the reload.
                this.activity.summaryView.setVisibility(View.GONE);
                ((PagedBookListView) this.activity.listController).reload();
                break;
            default:
                break;
        }
    }
}
