package jutils;

/**
 * Event-thread and disposal helpers; {@link StringUtils} does the work.
 */
public final class ThreadUtils {
  private ThreadUtils() {
  }

  public static void runLater(Runnable task) {
    StringUtils.invokeLater(task);
  }

  /** Disposes of the object (see {@link StringUtils#dispose}). */
  public static void dispose(Object o) {
    StringUtils.dispose(o);
  }

  @SafeVarargs
  public static <T> T firstNonNull(T... values) {
    return StringUtils.firstNonNull(values);
  }
}
