package jutils.async;

/**
 * A named background thread running tasks after a delay (see {@link DelayedExecutor}).
 */
public class TaskScheduler extends DelayedExecutor {
  public TaskScheduler(String name, boolean daemon) {
    super(name, daemon);
  }
}
