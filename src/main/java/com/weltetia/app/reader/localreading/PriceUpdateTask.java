/*
 * Opens the buy dialog only for an interactive fetch (refreshPrice) with a non-empty current
 * price.
 */
package com.weltetia.app.reader.localreading;

import android.text.TextUtils;

final class PriceUpdateTask
  implements Runnable
{
  final PriceLoadCallback parent;

  PriceUpdateTask(PriceLoadCallback paramPriceLoadCallback)
  {
    parent = paramPriceLoadCallback;
  }

  public final void run()
  {
    if ((parent.refreshPrice) && (!(TextUtils.isEmpty(LocalReadingColors.jdPrice))))
      BookPurchase.showBuyDialog(LocalReadingColors.marketPrice, LocalReadingColors.jdPrice, LocalReadingColors.bookId);
  }
}
