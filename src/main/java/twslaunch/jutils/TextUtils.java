/*
 * Static wrappers that pass each call straight to StringUtils; areEqual and equal make the
 * identical call, so either name gives the same result.
 */
package twslaunch.jutils;

import jutils.StringUtils;

/**
 * Text checks of the launcher; {@link StringUtils} does the work.
 */
public final class TextUtils {
  private TextUtils() {
  }

  public static boolean areEqual(Object a, Object b) {
    return StringUtils.areEqual(a, b);
  }

  public static boolean equal(Object a, Object b) {
    return StringUtils.areEqual(a, b);
  }

  public static String asString(Object o) {
    // The text for null comes from StringUtils.nullToEmpty.
    return StringUtils.nullToEmpty(o);
  }

  public static boolean isBlank(String s) {
    return StringUtils.isBlank(s);
  }

  public static boolean isNotEmpty(String s) {
    return StringUtils.isNotEmpty(s);
  }
}
