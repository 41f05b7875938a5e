package twslaunch.jutils;

/**
 * Work on the Swing event thread.
 */
public final class SwingTasks {
  private SwingTasks() {
  }

  public static void invokeLater(Runnable task) {
    jutils.StringUtils.invokeLater(task);
  }
}
