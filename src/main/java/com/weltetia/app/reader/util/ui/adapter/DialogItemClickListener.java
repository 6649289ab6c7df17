/*
 * Handles the three options of a book's popup menu in LocalBookList: delete, move to another
 * category, and a third action. The third resumes a paused or failed download, or installs a
 * home-screen shortcut for a downloaded or opened book. Each option acts on the book stored as the
 * menu's tag, wrapped in a one-item list where a list is needed. The menu is dismissed afterwards
 * whatever was clicked.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.weltetia.app.reader.activity.ShortcutActivity;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.model.BookItem3;

import java.util.ArrayList;

final class DialogItemClickListener implements View.OnClickListener {
    final LocalBookList owner;

    DialogItemClickListener(LocalBookList localBookList) {
        this.owner = localBookList;
    }

    public final void onClick(View v) {
        // Replaced by the menu's item when a menu exists. getTag may give null, which the null
        // checks below cover.
        BookItem3 item = new BookItem3();
        // With no menu, the item stays a new empty BookItem3 rather than null.
        if (owner.itemMenu != null) {
            item = (BookItem3) owner.itemMenu.getTag();
        }
        switch (v.getId()) {
            case R.id.dialog_item1:
                if (item != null) {
                    ArrayList items = new ArrayList();
                    items.add(item);
                    // showDeleteDialog takes a list, so the single book is wrapped in a one-item
                    // list.
                    owner.showDeleteDialog(true, items);
                }
                break;
            case R.id.dialog_item2:
                if (item != null) {
                    ArrayList items = new ArrayList();
                    items.add(item);
                    // The move dialog gets the same one-item list, with null as its second
                    // argument.
                    owner.showMoveDialog(items, null);
                }
                break;
            case R.id.dialog_item3:
                // Resume applies only to paused or failed downloads; a ready book gets a desktop
                // shortcut that ShortcutActivity opens. Any other status is ignored.
                if (item != null && (item.status == BookItem3.STATE_PAUSED || item.status == BookItem3.STATE_FAILED)) {
                    item.startDownload((Activity) owner.activity2);
                } else if (item != null && (item.status == BookItem3.STATE_DOWNLOADED || item.status == BookItem3.STATE_OPENED)) {
                    Activity activity = (Activity) owner.activity2;
                    Intent open = new Intent(activity, ShortcutActivity.class);
                    open.putExtra("key", "localbook");
                    open.putExtra("key1", item.bookId);
                    // The launcher broadcast carries an intent that opens ShortcutActivity with
                    // "localbook" and the book id. The shortcut is named after the book title and
                    // uses the app icon.
                    Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                    install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, open);
                    install.putExtra(Intent.EXTRA_SHORTCUT_NAME, item.title);
                    install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(activity, R.drawable.icon));
                    activity.sendBroadcast(install);
                }
                break;
            default:
                break;
        }
        // The menu closes after every option, including ids none of the cases match.
        if (owner.itemMenu != null && owner.itemMenu.isShowing()) {
            owner.itemMenu.dismiss();
        }
    }
}
