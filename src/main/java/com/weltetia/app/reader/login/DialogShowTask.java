/*
 * Runnable that shows the dialog from a prepared OptionDialogBuilder; the builder must be fully
 * configured before the task runs, since run only calls show.
 */
package com.weltetia.app.reader.login;

import com.weltetia.app.reader.util.ui.view.OptionDialogBuilder;

/**
 * Dialog Show Runnable
 */
final class DialogShowTask implements Runnable
{
    final RegisterActivity activity;
    final OptionDialogBuilder dialog;
    
    DialogShowTask(RegisterActivity activity,OptionDialogBuilder dialog)
    {
        this.activity = activity;
        this.dialog=dialog;
    }
    
    public final void run()
    {
        dialog.show();  
    }
}
