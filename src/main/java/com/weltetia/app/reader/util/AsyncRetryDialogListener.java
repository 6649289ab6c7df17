/*
 * Handles retry-dialog clicks in two stages: the first positive click (0) posts OpenSiteTask to
 * the UI thread, and a later one confirms. Button 2 cancels.
 */
package com.weltetia.app.reader.util;

import com.weltetia.app.reader.util.ui.view.OptionDialog;

final class AsyncRetryDialogListener extends RetryHandlerBase {
    /**
     * Set to 1 on the first positive click and never reset, so every later positive click
     * confirms.
     */
    private int retryState = 0;

    final HttpLoader owner3;

    AsyncRetryDialogListener(HttpLoader owner) {
        super(owner);
        owner3 = owner;
    }

    @Override
    public final void onClick(OptionDialog dialog, int which) {
        switch (which) {
            case 0:
                switch (retryState) {
                    case 0:
                        retryState = 1;
                        activity.runOnUi(new OpenSiteTask(this));
                        break;
                    case 1:
                        confirm();
                        break;
                }
                break;
            case 2:
                cancel();
                break;
        }
    }
}
