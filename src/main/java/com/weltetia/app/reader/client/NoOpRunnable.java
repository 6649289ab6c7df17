/*
 * Runnable that does nothing; checkLoginAndSync receives it as the failure action.
 */
package com.weltetia.app.reader.client;

final class NoOpRunnable
  implements Runnable
{
  @Override
  public final void run()
  {
  }
}
