package twslaunch.jutils;

/**
 * Runs work, logging what it throws instead of passing it on.
 */
public final class ThrowableUtils {
  private ThrowableUtils() {
  }

  public static void runSafely(Runnable task) {
    jutils.StringUtils.runSafely(task);
  }
}
