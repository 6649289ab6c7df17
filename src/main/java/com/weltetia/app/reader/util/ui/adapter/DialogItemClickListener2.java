/*
 * Handles taps on the three items of the favorite-book pop-up menu and closes the menu after any
 * tap.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.view.View;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

final class DialogItemClickListener2 implements View.OnClickListener
{
	DialogItemClickListener2(FavoriteBookListView paramBookActionAdapter)
	{
		this.owner = paramBookActionAdapter;
	}

	@Override
	public final void onClick(View paramView)
	{
		// The book position comes from the dialog's Integer tag. Without a dialog it falls back to
		// 0.
		int i = 0;
		if (this.owner.menuDialog != null)
			i = ((Integer)this.owner.menuDialog.getTag()).intValue();
		switch (paramView.getId())
		{
		case R.id.dialog_item1:
			this.owner.openBookDetail(i);
			break;
		case R.id.dialog_item2:
			FavoriteBookListView.access$1300(this.owner, i);
			break;
		case R.id.dialog_item3:
			FavoriteBookListView.access$1200(this.owner);
			break;
		default:
			break;
		}
		// Every tap, including one on an unknown id, closes a dialog that is showing.
		if ((this.owner.menuDialog != null) && (this.owner.menuDialog.isShowing()))
			this.owner.menuDialog.dismiss();
	}

	final FavoriteBookListView owner;
}
