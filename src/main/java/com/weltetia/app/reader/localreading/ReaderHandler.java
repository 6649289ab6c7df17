/*
 * Message handler for PageLoader that switches on Message.what: it moves to a page, toggles the
 * loading UI, offers a sync dialog, or reports a failed open and closes the activity.
 */
package com.weltetia.app.reader.localreading;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.weltetia.app.reader.ch360shoujizhushou.d30009886.R;
import com.weltetia.app.reader.helpers.SharedPrefsUtil;
import com.weltetia.app.reader.helpers.ToastUtil;
import com.weltetia.app.reader.model.BookItem3;

final class ReaderHandler extends Handler
{
  final PageLoader host;

  ReaderHandler(PageLoader paramPageLoader)
  {
    host = paramPageLoader;
  }

  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 0:
      // obj must be an Integer page index; any other type throws ClassCastException.
      host.pageView.setCurrentPage(((Integer)paramMessage.obj).intValue());
      break;
    case 1:
      // obj 8 ends loading: the control background and the progress bar are cleared, and the guide
      // is shown with its touch listener unless readBookGuidePage is false. obj 0 shows the
      // progress bar.
      if (((Integer)paramMessage.obj).intValue() == 8)
      {
        host.controlView.setBackgroundColor(0);
        host.progressBar.setVisibility(8);
        PageLoader localPageLoader = host;
        boolean bool = SharedPrefsUtil.getBooleanPref("readBookGuidePage", true);
        if (bool)
        {
          localPageLoader.guideView.setVisibility(0);
          localPageLoader.guideView.setOnTouchListener(new GuideTouchListener(localPageLoader));
          break;
        }
        localPageLoader.guideView.setVisibility(8);
        break;
      }
      if (((Integer)paramMessage.obj).intValue() == 0)
        host.progressBar.setVisibility(0);
      break;
    case 2:
      // Only a BookItem3 with a pending syncRecord opens the dialog; a null obj or any other type
      // is ignored.
      if ((paramMessage.obj != null) && (paramMessage.obj instanceof BookItem3))
      {
        BookItem3 localBookItem3 = (BookItem3)paramMessage.obj;
        if (localBookItem3.syncRecord != null)
          host.showSyncDialog(localBookItem3);
      }
      break;
    case 8:
      if ((host.pageHelper != null) && (host.paused))
      {
        Object localObject = paramMessage.obj;
        PageCallback localPageCallback = host.pageHelper;
        host.paused = false;
      }
      break;
    // hostContext must be an Activity, because it is cast before finish().
    case 13:
      ToastUtil.show(host.hostContext.getString(R.string.fail_open_book));
      ((Activity)host.hostContext).finish();
      break;
    default:
      break;
    }
  }
}
