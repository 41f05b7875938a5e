package jutils;

/**
 * Arithmetic of amounts where Double.MAX_VALUE means unset.
 */
public final class Doubles {
  private Doubles() {
  }

  /** The sum of two amounts where an unset amount counts as nothing (unset plus unset is unset). */
  public static double sumValid(double a, double b) {
    return NumberUtils.addValues(a, b);
  }
}
