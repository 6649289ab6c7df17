/*
 * Runnable that redraws one book's download button. It finds the button's TextView by tag under a
 * parent view and rebinds the controller to it and to its LinearLayout parent. It then chooses a
 * label or a progress bar from DownloadUtil.getBookStatus.
 */
package com.weltetia.app.reader.util.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.app.reader.client.DownloadUtil;
import com.weltetia.app.reader.model.BookItem3;

final class ButtonRefreshTask implements Runnable{  
	
	ButtonRefreshTask(DownloadButtonController controller, View view, Object tag, BookItem3 bi3, boolean fs) {
		this.controller = controller;
		this.parentView = view;
		this.tag = tag;
		this.book = bi3;
		this.fromShelf = fs;
	}

	final DownloadButtonController controller;
	
	final Object tag;
	
	final BookItem3 book;
	
	final View parentView;
	
	final boolean fromShelf;
	
    @Override
    public final void run() {
    	TextView textView = (TextView) parentView.findViewWithTag(tag);
    	// Nothing is drawn when no view under the parent carries the tag.
    	if (null == textView) {
    		return;
    	}
    	LinearLayout linearLayout = (LinearLayout) textView.getParent();
    	controller.bindViews(linearLayout, textView);
    	
		int status = DownloadUtil.getBookStatus(book);
		// Status 2 shows a label and then fires finishListener, status 1 shows the byte progress,
		// and any other status shows 下载.
		if (status == 2) {
    		if (book.source.equals("online_book") && !fromShelf) {
    			controller.showText("下载");
    		} else {
    			controller.showText("阅读");
    		}
    		if (null != controller.finishListener) {
    			controller.finishListener.onAction();
    		}
    	} else if (status == 1) {
    		controller.showProgress(book.getTotalBytes(), book.getTotalSize());
    	} else {
    		controller.showText("下载");
    	}
    }
}
