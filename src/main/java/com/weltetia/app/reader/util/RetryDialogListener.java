/*
 * Single-stage retry listener: the positive button (0) confirms the retry at once, button 2
 * cancels, and any other button is ignored.
 */
package com.weltetia.app.reader.util;

import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class RetryDialogListener extends RetryHandlerBase {
    final HttpLoader owner2;

    RetryDialogListener(HttpLoader owner) {
        super(owner);
        owner2 = owner;
    }

    @Override
    public final void onClick(OptionDialog dialog, int which) {
        switch (which) {
            case 0:
                confirm();
                break;
            case 2:
                cancel();
                break;
        }
    }
}
