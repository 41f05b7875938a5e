/*
 * Tells whether a collection is empty; null counts as empty.
 */
package twslaunch.jutils;

import java.util.Collection;

/**
 * Collection checks.
 */
public final class Collections2 {
  private Collections2() {
  }

  public static boolean isEmpty(Collection<?> c) {
    return c == null || c.isEmpty();
  }
}
