package veldaren.plaf.modern;

import java.awt.Font;

/**
 * Gaps of the modern look between items in a row (icons in a cell, buttons in a bar), grown
 * with the font like the other modern spacing.
 */
public final class ModernSpacing {

  /** Gap between two items at the base font size, in pixels. */
  public static final int BASE_GAP = ModernSpacingSystem.InsetSize.S.size();

  private ModernSpacing() {
  }

  /** The gap of the given number of base gaps (1.0 for one), scaled to the font. */
  public static int getScaledGap(Font font, double gaps) {
    return ModernIconSupport.scaleDimension(font, BASE_GAP * gaps);
  }
}
