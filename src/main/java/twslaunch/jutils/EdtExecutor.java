package twslaunch.jutils;

import jutils.StringUtils;

/**
 * Runs work on the Swing event thread.
 */
public final class EdtExecutor {
  private EdtExecutor() {
  }

  /** Runs the task on the event thread: at once when already there, otherwise later. */
  public static void execute(Runnable task) {
    StringUtils.runOnEdt(task);
  }

  /** Runs the task later on the event thread, even when called there. */
  public static void runLater(Runnable task) {
    StringUtils.invokeLater(task);
  }

  /** Runs the task on the event thread and waits for it. */
  public static void runNow(Runnable task) {
    if (javax.swing.SwingUtilities.isEventDispatchThread()) {
      task.run();
      return;
    }
    try {
      javax.swing.SwingUtilities.invokeAndWait(task);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    } catch (java.lang.reflect.InvocationTargetException e) {
      StringUtils.logError("Task failed on the event thread", e.getCause());
    }
  }
}
