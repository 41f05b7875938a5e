package trader.tab;

import feature.messages.Messages;

class ReloadTask implements Runnable
{
  final DefaultTab host;

  ReloadTask( DefaultTab host)
  {
    this.host = host;
  }

  @Override
  public void run()
  {
    // Every run reloads the shared Messages instance, whichever tab created the task.
    Messages.INSTANCE.reload();
  }

}
