/*
 * Holds one static helper that returns the plain sum of two doubles.
 */
package jutils;

/**
 * Arithmetic for reductions.
 */
public final class DoubleMath {
  private DoubleMath() {
  }

  public static double add(double a, double b) {
    return a + b;
  }
}
