/*
 * A counter built from three children: children 0 and 2 are clickable, and child 1 is the TextView
 * that shows the number. onLayout wires them once. onClick raises or lowers the number according
 * to the clicked view's id, refreshes the text and reports the value to the listener.
 */
package com.weltetia.app.reader.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

public class NumPickerView extends LinearLayout implements View.OnClickListener {
	private boolean initialized = false;
	private OnViewClickListener numberChangeListener;
	private TextView numberView;
	private final Context context;
	private int number;

	/**
	 * A value set before the first layout is kept and shown once onLayout finds the text child.
	 */
	public final void setNumber(int num) {
		this.number = num;
		if (this.numberView != null) {
			this.numberView.setText(String.valueOf(num));
		}
	}
	
	public NumPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public final void setOnNumberChangeListener(
			OnViewClickListener paramInterface) {
		this.numberChangeListener = paramInterface;
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!this.initialized) {
			if (getChildAt(0) != null) {
				getChildAt(0).setOnClickListener(this);
			}
			if (getChildAt(2) != null) {
				getChildAt(2).setOnClickListener(this);
			}
			if (getChildAt(1) != null) {
				this.numberView = ((TextView) getChildAt(1));
				this.numberView.setText(number + "");
			}
			initialized = true;
		}

	}

	@Override
	public void onClick(View view) {
		// The step depends on the id, not on the child position. A drop at 0 leaves 0, yet the
		// text is rewritten and the listener is still called.
		switch (view.getId()) {
		case R.id.buttonRise:
			number += 1;
			break;
		case R.id.buttonDrop:
			if (this.number > 0)
				number -= 1;
			break;
		default:
			break;
		}
		this.numberView.setText(number + "");
		if (this.numberChangeListener != null) {
			this.numberChangeListener.onViewClick(this, this.number);
		}

	}
}
