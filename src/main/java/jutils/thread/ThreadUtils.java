package jutils.thread;

/**
 * Thread checks.
 */
public final class ThreadUtils {
  private ThreadUtils() {
  }

  /** Reports an error with the caller's stack when the condition does not hold. */
  public static void verify(boolean condition) {
    jutils.StringUtils.assertTrue(condition);
  }
}
