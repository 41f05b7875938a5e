package veldaren.plaf.modern;

import feature.font.FontType;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import veldaren.plaf.modern.ModernSpacingSystem.InsetSize;

import jutils.StringUtils;

import twslaunch.veldaren.plaf.modern.FontScaling;
import twslaunch.veldaren.plaf.modern.ModernUIUtils.ButtonSize;

/**
 * Font based scaling support for modern UI components
 */
public class ModernIconSupport extends FontScaling {
  /** Guard array */
  private static StringUtils[] guards;
  // Non-null, so ModernComboBoxUI takes its normal branch.
  private static final StringUtils[] GUARD = new StringUtils[0];

  static {
    // initialize default guard array
    if (getGuards() == null) {
      // Runs once when the class loads; a null guard array is replaced by a three-element array.
      setGuards(new StringUtils[3]);
    }
  }

  /**
   * Scales a dimension with the given font, or with the Mosaic font if none is given
   * @param aFont current font
   * @param dim to scale
   * @return scaled dimension value
   */
  public static int scaleDimension(final Font aFont, final double dim) {
    // A null font falls back to the Mosaic font, so callers may pass null.
    return FontScaling.scale(aFont == null ? FontType.MOSAIC.font() : aFont, dim);
  }

  /**
   * Scales the inset related sizes like panel borders or empty space with the dynamic font size
   * @param aFont current font
   * @param anInset inset constant
   * @return scaled dimension value
   */
  public static int scaleInset(final Font aFont, final InsetSize anInset) {
    // Scales the base size of the inset constant.
    return scaleDimension(aFont, anInset.size());
  }

  /** The size of an icon drawn beside text: the ratio times the font's size (the Mosaic font's where none is given). */
  public static int getIconSize(final Font aFont, final double ratio) {
    final Font font = aFont == null ? FontType.MOSAIC.font() : aFont;
    return Math.max(1, (int) Math.round(font.getSize2D() * ratio));
  }

  /** Scales a size in pixels, given for the base font, to the font. */
  public static int scaleSize(final Font aFont, final int size) {
    return scaleDimension(aFont, size);
  }

  /** The factor an icon made for the base font is scaled by for the font, times the ratio. */
  public static double scaleFor(final Font aFont, final double ratio) {
    final int base = 100;
    return ratio * scaleDimension(aFont, base) / base;
  }

  /** Scales a raw inset value with the font. */
  public static int scaleInset(final Font aFont, final double anInset) {
    return scaleDimension(aFont, anInset);
  }

  public static int getInset(final Font aFont, final InsetSize anInset) {
    return scaleInset(aFont, anInset);
  }

  /**
   * Creates an empty border with the insets of a button size
   * @param aFont specific font
   * @param aButtonSize kind of border
   * @return created border whose insets are scaled to the
   * extent of the <b>current</b> {@code aFont}
   */
  public static Border createButtonBorder(final Font aFont, final ButtonSize aButtonSize) {
    // Each inset is scaled separately with the same font.
    final int top = scaleDimension(aFont, aButtonSize.topInset());
    final int bottom = scaleDimension(aFont, aButtonSize.bottomInset());
    final int rightLeft = scaleDimension(aFont, aButtonSize.rightLeftInset());

    // Left and right share one value; the argument order is top, left, bottom, right.
    return BorderFactory.createEmptyBorder(top, rightLeft, bottom, rightLeft);
  }

  /**
   * Set the guard array
   * @param str   the guard array
   */
  public static void setGuards(StringUtils[] str) {
    guards = str;
  }

  /**
   * Return the guard array
   * @return  the array member
   */
  public static StringUtils[] getGuards() {
    return guards;
  }

  public static StringUtils[] getGuard() {
    return GUARD;
  }
}
