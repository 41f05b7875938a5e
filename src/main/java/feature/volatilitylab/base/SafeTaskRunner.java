/*
 * Wraps a task so that it is skipped if its owner is already disposed when it runs, and so that
 * any Throwable it throws is logged instead of propagated.
 */
package feature.volatilitylab.base;

import jutils.StringUtils;

class SafeTaskRunner
  implements Runnable
{
  final Runnable task;
  final ChartPresenter owner;

  SafeTaskRunner(ChartPresenter owner, Runnable task)
  {
    this.owner = owner;
    this.task = task;
  }

  @Override
  public void run()
  {
    if (owner.isDisposed())
      return;
    try
    {
      task.run();
    } catch (Throwable th) {
      StringUtils.logError(th);
    }
  }

  @Override
  public String toString()
  {
    return this.task.toString();
  }
}
