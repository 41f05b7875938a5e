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

  /** Disposes of the object: destroys a Destroyable, else as {@link StringUtils#dispose}. */
  public static void dispose(Object o) {
    if (o instanceof com.ib.jolt.util.Destroyable) {
      ((com.ib.jolt.util.Destroyable) o).destroy();
    } else {
      StringUtils.dispose(o);
    }
  }

  @SafeVarargs
  public static <T> T firstNonNull(T... values) {
    return StringUtils.firstNonNull(values);
  }
}
