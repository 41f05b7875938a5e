/*
 * Treats a null collection the same as an empty one.
 */
package twslaunch.jutils;

import java.util.Collection;

/**
 * Collection checks.
 */
public final class JavaUtils {
  private JavaUtils() {
  }

  public static boolean isEmpty(Collection<?> c) {
    return c == null || c.isEmpty();
  }
}
