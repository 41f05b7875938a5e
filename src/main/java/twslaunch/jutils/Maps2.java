/*
 * Treats a null map the same as an empty one.
 */
package twslaunch.jutils;

import java.util.Map;

/**
 * Map checks.
 */
public final class Maps2 {
  private Maps2() {
  }

  public static boolean isEmpty(Map<?, ?> map) {
    return map == null || map.isEmpty();
  }
}
