package feature.fx;

/**
 * The guard of an FX cell manager's cells: the monitor refreshes synchronize on, and the flag
 * telling a cell loader attached to it that the manager is gone.
 */
class EdtTask
{
  private volatile boolean cancelled;

  /** Marks the manager as destroyed; loaders attached to this guard stop serving it. */
  public void cancel()
  {
    this.cancelled = true;
  }

  public boolean isCancelled()
  {
    return this.cancelled;
  }
}
