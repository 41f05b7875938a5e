package twslaunch.jutils;

import jutils.StringUtils;

/**
 * Null and emptiness checks; {@link StringUtils} does the work.
 */
public final class Check {
  private Check() {
  }

  public static boolean isNotEmpty(String s) {
    return StringUtils.isNotEmpty(s);
  }

  public static boolean isNull(Object o) {
    return o == null;
  }

  public static boolean isNotNull(Object o) {
    return o != null;
  }
}
