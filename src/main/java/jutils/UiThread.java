package jutils;

/**
 * Work on the Swing event thread; {@link StringUtils} runs it.
 */
public final class UiThread {
  private UiThread() {
  }

  /** Runs the task on the event thread after pending events. */
  public static void runDeferred(Runnable task) {
    StringUtils.invokeLater(task);
  }

  public static void runLater(Runnable task) {
    StringUtils.invokeLater(task);
  }
}
