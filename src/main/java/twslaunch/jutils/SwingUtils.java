package twslaunch.jutils;

import jutils.StringUtils;

/**
 * Checks of field values of the launcher's windows.
 */
public final class SwingUtils {
  private SwingUtils() {
  }

  /** True for null or an empty text or char array (a password). */
  public static boolean isEmpty(Object value) {
    return StringUtils.isEmpty(value);
  }
}
