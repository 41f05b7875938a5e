package twslaunch.jutils;

import jutils.StringUtils;

/**
 * Checks of the launcher; {@link StringUtils} does the work.
 */
public final class CommonUtils {
  private CommonUtils() {
  }

  public static boolean isEmpty(Object o) {
    return StringUtils.isEmpty(o);
  }

  public static boolean safeEquals(Object a, Object b) {
    return StringUtils.areEqual(a, b);
  }
}
