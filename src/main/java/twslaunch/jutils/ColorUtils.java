package twslaunch.jutils;

import java.awt.Color;

/**
 * Color mixing for highlights and scales (see {@link ColorTools}).
 */
public final class ColorUtils {
  private ColorUtils() {
  }

  /** The colors half and half. */
  public static Color blend(Color a, Color b) {
    return ColorTools.blend(a, b);
  }

  /** The colors mixed: share 0 gives the first, 1 the second. */
  public static Color blend(Color a, Color b, double share) {
    return ColorTools.blend(a, b, (float) share);
  }

  /**
   * The color at a strength fitting an oscillator value above the middle (50 of 100, or 0.5 of 1):
   * faint near the middle, full at the top.
   */
  public static Color scaleHigh(Color color, double value) {
    double v = value <= 1 ? value * 100 : value;
    return strength(color, (v - 50) / 50);
  }

  /** Likewise for a value below the middle: full at the bottom. */
  public static Color scaleLow(Color color, double value) {
    double v = value <= 1 ? value * 100 : value;
    return strength(color, (50 - v) / 50);
  }

  private static Color strength(Color color, double share) {
    double s = Math.max(0.3, Math.min(1, share));
    return ColorTools.blend(Color.GRAY, color, (float) s);
  }
}
