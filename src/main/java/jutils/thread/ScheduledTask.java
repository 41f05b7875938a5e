package jutils.thread;

/**
 * Work run later; the subclass gives it in {@link #run}.
 */
public abstract class ScheduledTask implements Runnable {
  private final Object name;

  protected ScheduledTask(Object name) {
    this.name = name;
  }

  protected ScheduledTask() {
    this(null);
  }

  @Override
  public String toString() {
    return name == null ? getClass().getSimpleName() : name.toString();
  }
}
