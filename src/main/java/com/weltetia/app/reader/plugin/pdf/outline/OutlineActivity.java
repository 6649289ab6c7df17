/*
 * Screen with two tabs over one content layout: the outline panel and the bookmark list in page
 * mode. Both are added to releasables, which the tab group receives, and the first tab is selected
 * at start. The header shows the current book name.
 */
package com.weltetia.app.reader.plugin.pdf.outline;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.localreading.LocalReadingColors;
import com.weltetia.app.reader.util.MyActivity;
import com.weltetia.app.reader.util.ui.TabGroupView;

import java.util.Vector;

public class OutlineActivity extends MyActivity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdf_outline);
		releasables = new Vector<>();

		// Initialize tab container.
		findViewById(R.id.contentLayout);

		releasables = new Vector<>();
		ViewGroup contentLayout = (ViewGroup) findViewById(R.id.contentLayout);
		releasables.add(new OutlinePanel(this, contentLayout));
		// BookmarkPage finds its command bar through this activity, so the layout set above must
		// exist before it is built.
		releasables.add(new BookmarkPage(this, contentLayout, BookmarkPage.MODE_PAGE));
		
		tabGroup = (TabGroupView) this.findViewById(R.id.item_tab_2_item);
		tabGroup.setTabItems(releasables);
		// Tab 0 is the outline panel, the first item added.
		tabGroup.selectTab(0);
		
		TextView textFileame=(TextView)findViewById(R.id.textViewName);
		textFileame.setText(LocalReadingColors.bookName);
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
	}
	
}
