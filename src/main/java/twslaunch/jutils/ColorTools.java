package twslaunch.jutils;

import java.awt.Color;
import java.awt.Paint;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;

/**
 * Color arithmetic: blending, brightening, contrast checks and text forms of colors.
 */
public final class ColorTools {
  /** Contrast ratio below which text is hard to read (WCAG uses 4.5 for body text). */
  public static final double MIN_CONTRAST = 3.0;

  private ColorTools() {
  }

  private static int clamp(double v) {
    return (int) Math.max(0, Math.min(255, Math.round(v)));
  }

  /** Mixes the colors: weight 0 gives the first, 1 the second. */
  public static Color blend(Color a, Color b, float weight) {
    double w = Math.max(0, Math.min(1, weight));
    return new Color(
        clamp(a.getRed() * (1 - w) + b.getRed() * w),
        clamp(a.getGreen() * (1 - w) + b.getGreen() * w),
        clamp(a.getBlue() * (1 - w) + b.getBlue() * w),
        clamp(a.getAlpha() * (1 - w) + b.getAlpha() * w));
  }

  /** Mixes the colors half and half. */
  public static Color blend(Color a, Color b) {
    return blend(a, b, 0.5f);
  }

  /** Mixes the colors with the weight the function gives for the second one. */
  public static Color blend(Color a, Color b, ToDoubleFunction<Color> weightOf) {
    return blend(a, b, (float) weightOf.applyAsDouble(b));
  }

  /** Mixes the color towards white by the share, as for values on the low side of a scale. */
  public static Color blend(Color c, double share) {
    return blend(c, Color.WHITE, (float) share);
  }

  /** Mixes the color towards white by what the share lacks of one, as for values on the high side of a scale. */
  public static Color blendHigh(Color c, double share) {
    return blend(c, Color.WHITE, (float) (1 - share));
  }

  /** Multiplies the red, green and blue parts by the factor; the alpha stays. */
  public static Color scale(Color c, float factor) {
    return new Color(clamp(c.getRed() * factor), clamp(c.getGreen() * factor), clamp(c.getBlue() * factor), c.getAlpha());
  }

  /** Darkens by the share (0 keeps the color, 1 gives black). */
  public static Color shade(Color c, float share) {
    return blend(c, new Color(0, 0, 0, c.getAlpha()), share);
  }

  /** Adds the amount to the red, green and blue parts (negative darkens). */
  public static Color adjust(Color c, int amount) {
    return new Color(clamp(c.getRed() + amount), clamp(c.getGreen() + amount), clamp(c.getBlue() + amount), c.getAlpha());
  }

  /** A little darker on light colors and lighter on dark ones. */
  public static Color adjust(Color c) {
    return adjust(c, luminance(c) > 0.5 ? -20 : 20);
  }

  public static Color lighter(Color c) {
    return blend(c, Color.WHITE, 0.3f);
  }

  /** The color with the alpha (0 to 255). */
  public static Color withAlpha(Color c, int alpha) {
    return new Color(c.getRed(), c.getGreen(), c.getBlue(), Math.max(0, Math.min(255, alpha)));
  }

  /** The color with the opacity value out of the maximum: derive(GRAY, 120, 255) is gray at 120/255 opacity. */
  public static Color derive(Color c, int value, int max) {
    return withAlpha(c, max <= 0 ? 255 : clamp(255.0 * value / max));
  }

  /** The paint for a surface of the color: the color a little adjusted. */
  public static Paint derive(Color c) {
    return adjust(c);
  }

  /** The color of a selected item over the color. */
  public static Color deriveSelectedColor(Color c) {
    return blend(c, new Color(0x3875D7), 0.35f);
  }

  public static Color selectionShade(Color c) {
    return deriveSelectedColor(c);
  }

  /** The color greyed out, for disabled items. */
  public static Color disabledColor(Color c) {
    Color gray = new Color(clamp(luminance(c) * 255), clamp(luminance(c) * 255), clamp(luminance(c) * 255));
    return blend(gray, Color.LIGHT_GRAY, 0.5f);
  }

  /** The color of a header over the background. */
  public static Color toHeaderColor(Color background) {
    return background == null ? Color.LIGHT_GRAY : adjust(background, luminance(background) > 0.5 ? -25 : 25);
  }

  public static Color invert(Color c) {
    return new Color(255 - c.getRed(), 255 - c.getGreen(), 255 - c.getBlue(), c.getAlpha());
  }

  /** Relative luminance from 0 (black) to 1 (white). */
  public static double luminance(Color c) {
    return 0.2126 * channel(c.getRed()) + 0.7152 * channel(c.getGreen()) + 0.0722 * channel(c.getBlue());
  }

  private static double channel(int v) {
    double s = v / 255.0;
    return s <= 0.03928 ? s / 12.92 : Math.pow((s + 0.055) / 1.055, 2.4);
  }

  /** The contrast ratio of the colors, from 1 to 21. */
  public static double contrastRatio(Color a, Color b) {
    double la = luminance(a);
    double lb = luminance(b);
    return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
  }

  public static boolean hasContrast(Color a, Color b) {
    return a != null && b != null && contrastRatio(a, b) >= MIN_CONTRAST;
  }

  public static boolean hasLowContrast(Color a, Color b) {
    return !hasContrast(a, b);
  }

  public static boolean isLowContrast(Color a, Color b) {
    return !hasContrast(a, b);
  }

  /** Black or white, whichever reads better on the background. */
  public static Color contrast(Color background) {
    return contrastRatio(background, Color.BLACK) >= contrastRatio(background, Color.WHITE) ? Color.BLACK : Color.WHITE;
  }

  public static Color contrastColor(Color background) {
    return contrast(background);
  }

  public static Color contrastOf(Color background) {
    return contrast(background);
  }

  public static Color contrasting(Color background) {
    return contrast(background);
  }

  public static Color contrastingColor(Color background) {
    return contrast(background);
  }

  public static Color getContrastColor(Color background) {
    return contrast(background);
  }

  /** The preferred text color when it reads on the background, otherwise the fallback's pick. */
  public static Color pickReadable(Color background, Color preferred, Function<Color, Color> fallback) {
    return hasContrast(background, preferred) ? preferred : fallback.apply(background);
  }

  /** True when the colors are close: each part differs by at most 16. */
  public static boolean isSimilar(Color a, Object b) {
    if (!(b instanceof Color) || a == null) {
      return false;
    }
    Color c = (Color) b;
    return Math.abs(a.getRed() - c.getRed()) <= 16 && Math.abs(a.getGreen() - c.getGreen()) <= 16 && Math.abs(a.getBlue() - c.getBlue()) <= 16;
  }

  /** "#RRGGBB". */
  public static String toHex(Color c) {
    return c == null ? "" : String.format("#%02X%02X%02X", c.getRed(), c.getGreen(), c.getBlue());
  }

  /** "rgba(r,g,b,a)" with alpha from 0 to 1. */
  public static String toCss(Color c) {
    return String.format(java.util.Locale.ROOT, "rgba(%d,%d,%d,%.3f)", c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha() / 255.0);
  }

  /** The RGB value without alpha. */
  public static int toRgb(Color c) {
    return c.getRGB() & 0xFFFFFF;
  }
}
