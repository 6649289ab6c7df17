/*
 * Replaces the list with a notice view on the UI thread: builds the notice on first use, hides the
 * list and its wrapper, and adds the notice to the container. The finally block hides the loading
 * footer even if a step throws.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

final class ShowErrorNoticeRunnable implements Runnable {
    final PagedBookListView page;
    final boolean showKeyword;

    ShowErrorNoticeRunnable(PagedBookListView page, boolean shoKeyword) {
        this.page = page;
        this.showKeyword = shoKeyword;
    }

    @Override
    public final void run() {
        try {
            // Text and button are set only when the notice is first built; later runs reuse it as
            // is.
            if (this.page.footerView == null) {
                this.page.footerView = LayoutInflater.from(this.page.activity2).inflate(R.layout.item_notice, null);
                if (showKeyword) {
                    // A null or empty keyword falls back to a fixed default text, and the retry
                    // button is hidden.
                    String content = this.page.keyword != null && this.page.keyword.length() > 0 ? this.page.keyword : "暂无内容";
                    ((TextView) this.page.footerView.findViewById(R.id.error_title)).setText(content);
                    this.page.retryButton = (Button) this.page.footerView.findViewById(R.id.button_refresh);
                    this.page.retryButton.setVisibility(View.GONE);
                } else {
                    ((TextView) this.page.footerView.findViewById(R.id.error_title)).setText(this.page.activity4.getString(R.string.network_error));
                    this.page.retryButton = (Button) this.page.footerView.findViewById(R.id.button_refresh);
                    // The network-error notice gets a retry button wired to the page's reload.
                    this.page.retryButton.setOnClickListener(new RefreshClickListener(this));
                }
            }

            this.page.listView.setVisibility(View.GONE);

            if (this.page.listView.getParent() != null && this.page.listView.getParent().getParent() != null && this.page.listView.getParent().getParent().equals(this.page.container)) {
                ((View) this.page.listView.getParent()).setVisibility(View.GONE);
            }

            // addView throws if the notice is still attached; the catch logs it.
            this.page.container.addView(this.page.footerView);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            this.page.setFooterVisible(false);
        }

    }
}
