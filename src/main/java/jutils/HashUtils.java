/*
 * Mixes two hash codes as 31 * a + b.
 */
package jutils;

/**
 * Hash code helpers.
 */
public final class HashUtils {
  private HashUtils() {
  }

  public static int combine(int a, int b) {
    // For example, combine(1, 2) gives 33; overflow wraps.
    return 31 * a + b;
  }
}
