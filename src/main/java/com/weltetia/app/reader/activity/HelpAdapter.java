/*
 * Feeds the help list with question-and-answer rows. It reads the activity's currentItems array on
 * every call, so replacing that array and notifying the adapter changes what is shown.
 */
package com.weltetia.app.reader.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

final class HelpAdapter extends BaseAdapter {
    final HelpActivity activity;

    HelpAdapter(final HelpActivity activity) {
        super();
        this.activity = activity;
    }

    public final View getView(final int position, View convertView, final ViewGroup parent) {
        if(convertView == null) {
            // A new row is inflated without a parent; a recycled row is reused, and only its two
            // texts are rewritten.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_help_qa, ((ViewGroup)null));
            convertView.setVisibility(View.VISIBLE);
        }

        ((TextView)convertView.findViewById(R.id.question_tv)).setText(this.activity.currentItems[position].question);
        ((TextView)convertView.findViewById(R.id.answer_tv)).setText(this.activity.currentItems[position].answer);
        return convertView;
    }

    public final long getItemId(final int position) {
        return position;
    }

    public final Object getItem(final int position) {
        return this.activity.currentItems[position];
    }

    public final int getCount() {
        // An empty currentItems array shows no rows.
        return this.activity.currentItems.length;
    }
}
