/*
 * Screen for the "more" page: it reuses ListActivity's start-up but installs activity_more over
 * the base layout and uses a MorePage as controller.
 */
package com.weltetia.app.reader.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.util.ui.adapter.ListPage;
import com.weltetia.app.reader.util.ui.adapter.MorePage;

public class MoreActivity extends ListActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the layout set by ListActivity.setLayout. initList runs later, in onStart, so
        // contentLayout is looked up in activity_more.
        setContentView(R.layout.activity_more);
        ((TextView) findViewById(R.id.titleText)).setText(R.string.more);
    }

	@Override
	public final void initCartViews() {
		
	}

    @Override
    public void onResume() {
        super.onResume();
        // onStart has already created listController by this point, so it is non-null; its
        // onDestroy runs on every resume.
        listController.onDestroy();
    }

    @Override
    public final ListPage createController(ViewGroup parentView) {
        return new MorePage(this, parentView);
    }
}
