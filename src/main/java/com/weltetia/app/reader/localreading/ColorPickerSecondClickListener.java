package com.weltetia.app.reader.localreading;

import android.view.View;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.util.ui.view.ColorPickerView;

/**
 * Mirror of the first-colour click listener for the second custom colour.
 */
final class ColorPickerSecondClickListener implements View.OnClickListener {
    final TextView firstView;
    final BookReadActivity activity;
    final ColorPickerView colorPicker;
    final TextView secondView;

    ColorPickerSecondClickListener(BookReadActivity bookReadActivity, ColorPickerView colorPickerView, TextView textView, TextView textView2) {
        this.activity = bookReadActivity;
        this.colorPicker = colorPickerView;
        this.firstView = textView;
        this.secondView = textView2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Loads the stored second colour and ratio first, then swaps the two views' backgrounds.
        // It posts message 4, and BookReadHandler then sets pickingFirstColor to false.
        this.colorPicker.setColorAndRatio(LocalReadingColors.secondColor, LocalReadingColors.secondRatio);
        this.firstView.setBackgroundResource(R.drawable.epub_reader_color_picker);
        this.secondView.setBackgroundColor(0);
        // The flag changes only when the handler processes this message, after onClick returns.
        this.activity.uiHandler.obtainMessage(4).sendToTarget();
    }
}
