/*
 * One static method orders two longs as negative, zero or positive, via Long.compare.
 */
package jutils;

/**
 * Ordering of times.
 */
public final class ExtraButton {
  private ExtraButton() {
  }

  public static int compare(long a, long b) {
    return Long.compare(a, b);
  }
}
