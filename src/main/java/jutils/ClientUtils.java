package jutils;

import java.util.List;

/**
 * Logging and event-thread helpers; {@link StringUtils} does the work.
 */
public final class ClientUtils {
  private ClientUtils() {
  }

  public static void debug(String message, Object... args) {
    StringUtils.debug(message, args);
  }

  public static void warn(Object message) {
    StringUtils.warn(message);
  }

  public static void logError(Throwable t) {
    StringUtils.logException(t);
  }

  public static boolean isNotEmpty(Object o) {
    return StringUtils.isNotEmpty(o);
  }

  /** Joins the values with a plain ",", the separator ZOrderSaveTask also puts between its two lists. */
  public static String join(List<?> values) {
    return StringUtils.join(values, ",");
  }

  public static void runLater(Runnable task) {
    StringUtils.invokeLater(task);
  }

  public static void runOnEdt(Runnable task) {
    StringUtils.runOnEdt(task);
  }
}
