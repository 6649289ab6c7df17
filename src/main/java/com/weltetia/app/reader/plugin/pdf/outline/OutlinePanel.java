/*
 * Shows a book's table of contents as a list page and moves the reader when an entry is tapped.
 * setupAdapter builds the list, footer and OutlineAdapter. loadOutline then starts
 * OutlineLoadThread on its first call and OutlineRefreshThread on every later one. Those threads
 * write items, selectedItem and the adapter, then post tasks that refresh and scroll outlineList.
 * A tap jumps by page number in LePDFActivity or by entry in BookReadActivity, depending on the
 * host activity.
 */
package com.weltetia.app.reader.plugin.pdf.outline;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.analytics.tracker.EventTracker;
import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.hostsettings.ConfigUtil;
import com.weltetia.app.reader.localreading.BookReadActivity;
import com.weltetia.app.reader.plugin.pdf.LePDFActivity;
import com.weltetia.app.reader.util.ui.adapter.ListPage;

import java.util.ArrayList;

/**
 * 书的目录的UI逻辑
 *
 */
public class OutlinePanel extends ListPage implements android.widget.AdapterView.OnItemClickListener {

    /**
     * Null until setupAdapter runs; the load and refresh threads and their posted tasks all reach
     * the adapter through this field, so setup must come before loadOutline.
     */
    public OutlineAdapter adapter2;
    /**
     * Written by the load and refresh threads as the first entry at or after the reading page, and
     * read by the posted tasks to scroll the list.
     */
    OutlineItem selectedItem = null;
    public ListView outlineList;

    /**
     * False until the first loadOutline call, which takes the full load path; every later call
     * takes the refresh path.
     */
    private boolean loaded = false;

    /**
     * The notice icon set here is what createNoticeView shows.
     */
    public OutlinePanel(Activity activity, ViewGroup mainLayout) {
        super(activity, mainLayout);
        this.noticeIconRes = R.drawable.icon_warning_bookoutline;
    }

    @Override
    protected final LinearLayout createListView() {
        // Inflated without a parent, so layout params on the XML root are not applied.
        return (LinearLayout) LayoutInflater.from(this.activity2.getBaseContext()).inflate(
                R.layout.page_list, null, false);
    }

    /**
     * The row id, not the position, indexes items and is bounds-checked before use; position only
     * drives the scroll after the jump.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        EventTracker.onEvent(this.activity2, "点击目录跳转");
        if (this.activity2 instanceof LePDFActivity) {
            if (id >= 0 && ((int) id) < this.items.size()) {
                OutlineItem item = (OutlineItem) this.items.get((int) id);
                ((LePDFActivity) this.activity2).goToPageWithDelay(item.page);
                this.outlineList.setSelection(position);
            }
        } else {
            if (this.activity2 instanceof BookReadActivity) {
                if (id >= 0 && ((int) id) < this.items.size()) {
                    OutlineItem item = (OutlineItem) this.items.get((int) id);
                    // Entries without content do not jump; only when the singleBookPack config
                    // flag is set does the tap show the end-of-book prompt, otherwise it does
                    // nothing.
                    if (item.hasContent)
                    {
                        ((BookReadActivity) this.activity2).jumpToOutline(item);
                        this.outlineList.setSelection(position);
                    } else
                    {
                        Boolean singleBookPack = ConfigUtil.getBoolean("singleBookPack", false);
                        if (singleBookPack)
                        {
                            ((BookReadActivity) this.activity2).showEndOfBookPrompt();
                        }
                    }
                }
            }
        }
    }

    @Override
    public final View createItemView(int position, View convertView, ViewGroup parent, Context context,
            ArrayList items) {
        // Inflates a new row on every call rather than reusing convertView.
        return LayoutInflater.from(context).inflate(R.layout.item_reader_bookmark_i2t, null, false);
    }

    @Override
    protected final void setupAdapter() {
        // The footer is added before setAdapter below, which older ListView versions require for
        // footers to appear.
        this.addFooter();

        if (this.listView instanceof ListView) {
            ListView itemList = (ListView) this.listView;
            this.bindListView(itemList);
        }

        // -1 is MATCH_PARENT in both directions, so the progress view fills the list area.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(new AbsListView.LayoutParams(-1, -1));
        if (this.progressView != null) {
            this.progressView.setLayoutParams(params);
        }

        // From here on listView is cast to ListView without the check used for bindListView above.
        this.outlineList = ((ListView) this.listView);
        this.outlineList.setOnItemClickListener(this);
        Drawable d = this.activity2.getResources().getDrawable(R.drawable.line_horizontal_local_category);
        ((ListView) this.listView).setDivider(d);

        // Created here and nowhere else in the panel, so every thread-side access to adapter2
        // depends on this method having run.
        this.adapter2 = new OutlineAdapter(this.activity2.getBaseContext());
        this.outlineList.setAdapter(this.adapter2);

        // 0 is fully transparent, letting the background behind the list show through.
        this.outlineList.setBackgroundColor(0);
    }

    @Override
    protected final View createNoticeView(boolean loading) {
        // The loading flag is not consulted; both states show the same notice with noticeIconRes.
        View view = LayoutInflater.from(this.activity2).inflate(R.layout.item_notice_book_mark, null);
        ((ImageView) view.findViewById(R.id.icon_notice)).setImageResource(this.noticeIconRes);
        return view;
    }

    /**
     * Left empty; outline entries arrive through loadOutline instead.
     */
    @Override
    public final void loadItems() {
    }

    /**
     * Logs the visit and starts a new background thread on every call: the first run gets the
     * footer and a 500 ms wait, and later runs get a 200 ms refresh that expands the adapter to
     * the current entry. bookOutline must not be null.
     */
    public void loadOutline(OutlineData bookOutline) {
        EventTracker.onEvent(this.activity2, "访问目录");
        if (!this.loaded) {
            this.startLoadThread(bookOutline.items, bookOutline.page);
            this.loaded = true;
        } else {
            this.startRefreshThread(bookOutline.items, bookOutline.page);
        }
    }

    /**
     * Overridable hook; each call starts a fresh OutlineLoadThread, and any earlier thread keeps
     * running.
     */
    protected void startLoadThread(ArrayList items, int page) {
        new OutlineLoadThread(this, items, page).start();
    }

    protected void startRefreshThread(ArrayList items, int page) {
        new OutlineRefreshThread(this, items, page).start();
    }

}
