/*
 * Runnable that, when run, reloads the shared Messages instance, keeping a reference to its tab.
 */
package trader.tab;

import feature.messages.Messages;

class ReloadTask implements Runnable
{
  final Tab host;

  ReloadTask( Tab host)
  {
    this.host = host;
  }

  @Override
  public void run()
  {
    Messages.INSTANCE.reload();
  }

}
