/*
 * A row of ImageView children used as score marks; setScore lights the first n marks and darkens
 * the rest.
 */
package com.weltetia.app.reader.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

public class ScoreView extends LinearLayout {

	private final Context context;

	public ScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public final void setScore(int i) {
		// The score is capped at the child count: with 5 marks, a score of 3 lights marks 0 to 2,
		// and a score of 0 or less darkens them all.
		int T = i > getChildCount() ? getChildCount() : i;
		for (int j = 0; j < getChildCount(); j++) {
			ImageView imageView = (ImageView) getChildAt(j);
			if (j <= T - 1) {
				imageView.setImageResource(R.drawable.icon_score_light);
			} else {
				imageView.setImageResource(R.drawable.icon_score_dark);
			}
		}

	}
}
