/*
 * Shows a centered custom toast with a units line and a progress line, reusing the toast the
 * caller passes back in so repeated updates change one toast instead of stacking new ones.
 */
package com.weltetia.app.reader.util.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

public final class ProgressToast {
	public static Toast show(Context context, Toast toast, String units, String progressPercentage) {
		
		// A null toast means a first call: inflate the layout and set view, duration and placement
		// once.
		if (toast == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View toastView = inflater.inflate(R.layout.progressbar_toast_show_layout, null);
			TextView progressbar_show = (TextView) toastView.findViewById(R.id.toast_progressbar_show);
			TextView progressbar_content_show = (TextView) toastView.findViewById(R.id.toast_progressbar_content_show);
			progressbar_show.setText(units);
			progressbar_content_show.setText(progressPercentage);
			
			toast = new Toast(context);
			toast.setView(toastView);
			toast.setDuration(100);
			// Centered with a vertical offset of 60.
			toast.setGravity(Gravity.CENTER, 0, 60);
		}else {
			View toastView = toast.getView();
			TextView progressbar_show = (TextView) toastView.findViewById(R.id.toast_progressbar_show);
			TextView progressbar_content_show = (TextView) toastView.findViewById(R.id.toast_progressbar_content_show);
			progressbar_show.setText(units);
			progressbar_content_show.setText(progressPercentage);
		}
		
		toast.show();
		// Callers keep the returned toast and pass it to the next call.
		return toast;
	}
}
