/*
 * Value bag that openOrDownloadBook fills and showConfirmDialog reads. neutralAction may stay
 * null.
 */
package com.weltetia.app.reader.action;

import com.weltetia.app.reader.adapter.ValueHolder;

final class ConfirmDialogData extends ValueHolder {
    String positiveText;
    String negativeText;
    String title;
    String message;
    Runnable positiveAction;
    Runnable neutralAction;
}
