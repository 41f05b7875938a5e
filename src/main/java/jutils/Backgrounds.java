package jutils;

import java.awt.Color;

/**
 * Background colors of cells.
 */
public final class Backgrounds {
  /** The plain cell background. */
  public static final Color DEFAULT = ColorPalette.TABLE_BACKGROUND;

  private Backgrounds() {
  }
}
