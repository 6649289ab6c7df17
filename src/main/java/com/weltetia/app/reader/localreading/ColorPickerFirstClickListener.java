/*
 * Switches the colour picker dialog to editing the first custom colour. On click, it sets the
 * picker drawable as backgroundView's background and clears clearView's background. It then posts
 * message 3 so BookReadHandler sets pickingFirstColor to true, and loads the picker with the
 * stored first colour and ratio.
 */
package com.weltetia.app.reader.localreading;

import android.view.View;
import android.widget.TextView;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.util.ui.view.ColorPickerView;

final class ColorPickerFirstClickListener implements View.OnClickListener {
    final TextView backgroundView;
    final BookReadActivity activity;
    final TextView clearView;
    final ColorPickerView colorPicker;

    ColorPickerFirstClickListener(BookReadActivity bookReadActivity, TextView textView, TextView textView2, ColorPickerView colorPickerView) {
        this.activity = bookReadActivity;
        this.backgroundView = textView;
        this.clearView = textView2;
        this.colorPicker = colorPickerView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.backgroundView.setBackgroundResource(R.drawable.epub_reader_color_picker);
        this.clearView.setBackgroundColor(0);
        // The flag is set later, when BookReadHandler handles the message, not inside this click.
        this.activity.uiHandler.obtainMessage(3).sendToTarget();
        this.colorPicker.setColorAndRatio(LocalReadingColors.firstColor, LocalReadingColors.firstRatio);
    }
}
