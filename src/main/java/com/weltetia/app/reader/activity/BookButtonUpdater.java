/*
 * Refreshes the buy/read button and download progress for one book row in the special-column list,
 * as a Runnable that touches views and so must run on the UI thread. It finds the row by the book
 * id tag and asks DownloadUtil for the book's download status. It then shows either the progress
 * bar or the button, and picks the button's label, colour and click listener from that status or
 * from the BookInfo3 stored on the button. Clicks go to the activity itself.
 */
package com.weltetia.app.reader.activity;

import android.graphics.drawable.ClipDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.client.DownloadUtil;
import com.weltetia.app.reader.model.BookInfo3;
import com.weltetia.app.reader.model.BookItem3;

final class BookButtonUpdater
    implements Runnable
{
    final JDSpecialColumnActivity activity;
    final BookItem3 book;

    BookButtonUpdater(JDSpecialColumnActivity jdspecialcolumnactivity, BookItem3 bookitem3)
    {
        activity = jdspecialcolumnactivity;
        book = bookitem3;
    }

    @Override
    public final void run()
    {
        BookInfo3 bookinfo3;
        LinearLayout linearlayout;
        TextView textview;
        TextView textview1;
        // Rows that are not currently in the list view are not found, so the method does nothing
        // for them. The tagged view is the progress layout, and its parent holds the button, label
        // and progress text.
        if((linearlayout = (LinearLayout)activity.listController.getListView().findViewWithTag(book.bookId)) != null)
        {
            View view = (View)linearlayout.getParent();
            LinearLayout linearlayout1 = (LinearLayout)view.findViewById(R.id.buttonBuy);
            bookinfo3 = (BookInfo3)linearlayout1.getTag();
            textview = (TextView)view.findViewById(R.id.buttonBuyLabel);
            textview1 = (TextView)view.findViewById(R.id.progress_text);
            int i = DownloadUtil.getBookStatus(book);
            // A status of 2 shows the read button only for non-online books. A status-2 book whose
            // source is "online_book" falls through to the sale-type branch below.
            if(2 == i && !book.source.equals("online_book"))
            {
                linearlayout1.setVisibility(0);
                linearlayout.setVisibility(8);
                textview.setText("\u9605\u8BFB");
                linearlayout1.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_blue));
                linearlayout1.setOnClickListener(activity);
            } else
                if(1 == i)
                {
                    linearlayout1.setVisibility(8);
                    linearlayout.setVisibility(0);
                    int j;
                    // ClipDrawable levels run from 0 to 10000. For 3,000 of 12,000 bytes the level
                    // is 30,000,000 / 12,000 = 2500, so a quarter of the bar shows. A total size
                    // of 0 gives level 0 rather than dividing by zero.
                    if(0L != book.getTotalSize())
                        j = (int)((10000L * book.getTotalBytes()) / book.getTotalSize());
                    else
                        j = 0;
                    ((ClipDrawable)textview1.getBackground()).setLevel(j);
                    textview1.setText((new StringBuilder("下载中...")).append(DownloadUtil.formatPercent(book.getTotalBytes(), book.getTotalSize())).toString());
                } else
                {
                    // The sale type picks the colour: 1 is green, 2 is blue, and any other value
                    // is red. Each case routes clicks to the activity.
                    if(1 == bookinfo3.saleType)
                    {
                        textview.setText("\u514D\u8D39\u4E0B\u8F7D");
                        linearlayout1.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_green));
                        linearlayout1.setOnClickListener(activity);
                    } else
                    if(2 == bookinfo3.saleType)
                    {
                        textview.setText("\u5728\u7EBF\u7545\u8BFB");
                        linearlayout1.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_blue));
                        linearlayout1.setOnClickListener(activity);
                    } else
                    {
                        textview.setText("\u52A0\u5165\u8D2D\u7269\u8F66");
                        linearlayout1.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_red));
                        linearlayout1.setOnClickListener(activity);
                    }
                    linearlayout1.setVisibility(0);
                    linearlayout.setVisibility(8);
                }
        }
    }
}
