/*
 * Refreshes one row of the font list from a FontItem, posted through the activity's runOnUi by
 * FontManagerPage.onTaskChanged. It finds the row through the totalSize tag set in bindItemView
 * and updates the percentage, button label, progress visibility and size text; a null item or a
 * row not found in the container is skipped.
 */
package com.weltetia.app.reader.plugin;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.model.BookItem3;

final class FontProgressUpdater implements Runnable{

	final FontManagerPage owner;
	
	final FontItem item;
	
	FontProgressUpdater(FontManagerPage owner,FontItem item)
	{
		this.owner=owner;
		this.item=item;
	}
	public void run() {
			if (item != null) {
			ViewGroup view = (ViewGroup) owner.listContainer.findViewWithTag("" + item.getTotalSize());
			Log.i("FontsMangerPage", "fontItem........progressLayout.............." + view);
			if (view != null) {
			TextView progressText = (TextView) view.findViewById(R.id.progress_txt);
			TextView installButton = (TextView) view.findViewById(R.id.install_button);
			ViewGroup progressLayout = (ViewGroup) view.findViewById(R.id.progress_layout);
			// bindItemView stored the row's size TextView as the progress layout's tag.
			TextView fontSize = (TextView) progressLayout.getTag();
			float percent = 0;
			if (item.getOffset() > 0)
			percent = item.getTotalBytes() * 100L / item.getOffset();
			progressText.setText(owner.sizeFormat.format(percent) + "%");
			// A status other than these three leaves the label and progress visibility as they
			// were.
			if (item.getStatus() == BookItem3.STATE_PAUSED || item.getStatus() == BookItem3.STATE_FAILED) {
			progressLayout.setVisibility(View.INVISIBLE);
			installButton.setText("下载");
			}
			else
			if (item.getStatus() == BookItem3.STATE_DOWNLOADED) {
			progressLayout.setVisibility(View.INVISIBLE);
			installButton.setText("使用");
			}
			else
			if (item.getStatus() == BookItem3.STATE_DOWNLOADING) {
			progressLayout.setVisibility(View.VISIBLE);
			installButton.setText("取消");
			}
			if (item.getOffset() > 0)
			fontSize.setText(owner.sizeFormat.format(item.getOffset() / 1048576f) + "MB");
			else
			fontSize.setText(owner.sizeFormat.format(item.getFileSize() / 1048576f) + "MB");
			}
			}
		}
	}
