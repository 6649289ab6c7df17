/*
 * Dialog that shows the reading color picker layout in its own style; touching outside the dialog
 * cancels it.
 */
package com.weltetia.app.reader.util.ui.view;

import android.app.Dialog;
import android.content.Context;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;

public final class ColorPickerDialog extends Dialog {
    public ColorPickerDialog(Context context) {
        super(context, R.style.color_picker);
        setContentView(R.layout.reading_color_picker);
        setCanceledOnTouchOutside(true);
    }
}
