/*
 * Runnable holding an OptionDialogBuilder prepared for a LoginFailedDialogTask; running it calls
 * show on that builder, so showing the dialog can be posted as a task.
 */
package com.weltetia.app.reader.login;

import com.weltetia.app.reader.util.ui.view.OptionDialogBuilder;

final class ViewUpdateTask implements Runnable{
    final LoginFailedDialogTask owner;
    final OptionDialogBuilder view;
    ViewUpdateTask(LoginFailedDialogTask owner,OptionDialogBuilder view)
    {
        this.owner = owner;
        this.view= view;
    }
    public final void run()
    {
        view.show();
    }
}
