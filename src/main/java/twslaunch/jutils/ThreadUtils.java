package twslaunch.jutils;

/**
 * Runs work on the Swing event thread; usable as an Executor (ThreadUtils::execute).
 */
public final class ThreadUtils {
  private ThreadUtils() {
  }

  public static void execute(Runnable task) {
    jutils.StringUtils.runOnEdt(task);
  }
}
