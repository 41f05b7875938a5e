package jutils;

/**
 * Runs a task; a subclass may add work around it (timing, logging) and call super.run().
 */
public class WrappedRunnable implements Runnable {
  private final Runnable task;

  public WrappedRunnable(Runnable task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.run();
  }

  @Override
  public String toString() {
    return String.valueOf(task);
  }
}
