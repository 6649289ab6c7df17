/*
 * Background import loop that runs over the selected files. It reads the chosen category and
 * handles each file either as a plugin or as a book import. After each file it sends the UI
 * handler a message with what 2 and a progress label plus the file name. When done, it updates the
 * category's book count, dismisses progress and posts ImportDoneRunnable to close the activity.
 */
package com.weltetia.app.reader.activity;

import android.os.Message;

import com.weltetia.app.reader.model.BookCategory;
import com.weltetia.app.reader.model.BookItem2;
import com.weltetia.app.reader.model.BookItem3;
import com.weltetia.app.reader.plugin.PluginChecker;

import java.util.Iterator;

final class ImportWorker implements Runnable {
    final ImportDialogListener listener;

    ImportWorker(final ImportDialogListener listener) {
        super();
        this.listener = listener;
    }

    public final void run() {
        // The checked radio button id is used directly as an index into the category list, so
        // button ids must equal list positions.
        String categoryName = ((BookCategory) this.listener.files.get(this.listener.radioGroup.getCheckedRadioButtonId())).name;
        int importedCount = 0;
        Iterator iterator = this.listener.selectedFiles.iterator();
        while(true) {
            if(!iterator.hasNext()) {
                break;
            }

            BookItem2 item = ((BookItem2)iterator.next());
            // Source mode 1 imports the file as a plugin, and that file is not added to
            // importedCount.
            if(this.listener.activity.sourceMode == 1) {
                PluginChecker.getInstance().importPlugin(item.path, item.size);
            }
            else {
                BookItem3.importFile(item.path, categoryName, this.listener.activity);
                ++importedCount;
            }

            Message message = this.listener.activity.uiHandler.obtainMessage(2, "\u6b63\u5728\u5bfc\u5165\uff1a" + item.name);
            this.listener.activity.uiHandler.sendMessage(message);
        }

        // A fixed all-books category name is swapped for another fixed category name before the
        // count update, so those imports are counted under the latter.
        if(categoryName.equals("\u5168\u90e8")) {
            categoryName = "\u672a\u5206\u7c7b";
        }

        BookCategory.updateCount(categoryName, importedCount, true);
        this.listener.activity.dismissProgressDialog();
        this.listener.activity.runOnUiThread(new ImportDoneRunnable(this));
    }
}
