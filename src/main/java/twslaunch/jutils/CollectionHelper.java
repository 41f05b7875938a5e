/*
 * Tells whether a collection is empty, counting null as empty.
 */
package twslaunch.jutils;

import java.util.Collection;

/**
 * Collection checks.
 */
public final class CollectionHelper {
  private CollectionHelper() {
  }

  public static boolean isEmpty(Collection<?> c) {
    return c == null || c.isEmpty();
  }
}
