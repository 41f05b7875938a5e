package jutils;

import java.awt.Point;

/**
 * Comparisons with a tolerance.
 */
public final class Comparisons {
  /** Points within this many pixels count as the same place. */
  public static final int NEAR_PIXELS = 2;

  private Comparisons() {
  }

  /** True when both points are there and within a couple of pixels of each other. */
  public static boolean isNear(Point a, Point b) {
    return a != null && b != null && Math.abs(a.x - b.x) <= NEAR_PIXELS && Math.abs(a.y - b.y) <= NEAR_PIXELS;
  }
}
