/*
 * Runs after a successful login during relogin and asks for payment of the same order again.
 */
package com.weltetia.app.reader.util.ui.adapter;

final class PayOrderRunnable
  implements Runnable
{
  PayOrderRunnable(OrderListAdapter paramOrderListAdapter, String paramString)
  {
    this.owner = paramOrderListAdapter;
    this.orderId = paramString;
  }

  final String orderId;
  final OrderListAdapter owner;

  @Override
  public final void run()
  {
    this.owner.requestPayment(this.orderId);
  }
}
