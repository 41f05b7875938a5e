package jutils.thread;

/**
 * A named throttle of updates (see {@link Throttle}).
 */
public class UpdateScheduler extends Throttle {
  private final String name;

  public UpdateScheduler(String name, int periodMillis, Runnable task) {
    super(periodMillis, task);
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
