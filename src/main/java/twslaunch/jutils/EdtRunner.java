package twslaunch.jutils;

/**
 * Runs work on the Swing event thread.
 */
public final class EdtRunner {
  private EdtRunner() {
  }

  public static void invoke(Runnable task) {
    jutils.StringUtils.runOnEdt(task);
  }
}
