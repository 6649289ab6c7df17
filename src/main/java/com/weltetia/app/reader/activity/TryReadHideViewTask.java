/*
 * Collapses the activity's progress bar. Its height becomes 1 pixel when layout params exist, and
 * it is then hidden with View.GONE (8).
 */
package com.weltetia.app.reader.activity;

final class TryReadHideViewTask
  implements Runnable
{
  final TryReadBookDetailActivity activity;
  
  TryReadHideViewTask(TryReadBookDetailActivity paramTryReadBookDetailActivity)
  {
    this.activity = paramTryReadBookDetailActivity;
  }
  
  @Override
  public final void run()
  {
    if ((this.activity.progressBar != null) && (this.activity.progressBar.getLayoutParams() != null)) {
      this.activity.progressBar.getLayoutParams().height = 1;
    }
    this.activity.progressBar.setVisibility(8);
  }
}
