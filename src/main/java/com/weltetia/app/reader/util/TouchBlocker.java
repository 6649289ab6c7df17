/*
 * Set on the overlay container, it consumes every touch by returning true, so views below the
 * overlay receive no input.
 */
package com.weltetia.app.reader.util;

import android.view.MotionEvent;
import android.view.View;

 final class TouchBlocker implements View.OnTouchListener {
    final ModalProgress modal;

    TouchBlocker(ModalProgress modal) {
        this.modal = modal;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
