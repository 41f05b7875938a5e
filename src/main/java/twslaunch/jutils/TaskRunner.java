package twslaunch.jutils;

/**
 * Runs tasks on the event thread, as UiExecutor does.
 */
public final class TaskRunner {
  private TaskRunner() {
  }

  /** Runs the task on the event thread: at once when called there, else queued. */
  public static void runOnEdt(Runnable task) {
    UiExecutor.execute(task);
  }
}
