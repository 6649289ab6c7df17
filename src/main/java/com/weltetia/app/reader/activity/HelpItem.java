/*
 * One help entry: a question, its answer and the owning help activity.
 */
package com.weltetia.app.reader.activity;

final class HelpItem {
    String question;
    String answer;
    final HelpActivity activity;

    HelpItem(final HelpActivity activity) {
        super();
        this.activity = activity;
    }

}
