package twslaunch.jutils;

/**
 * Boolean checks that accept null.
 */
public final class BoolUtils {
  private BoolUtils() {
  }

  /** True for Boolean.TRUE, or a text or value that says yes; false for null. */
  public static boolean isTrue(Object value) {
    return jutils.StringUtils.isTruthy(value);
  }
}
