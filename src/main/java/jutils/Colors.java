package jutils;

import java.awt.Color;

/**
 * Colors of cell states.
 */
public final class Colors {
  /** A cell armed for a click (pressed or about to act). */
  public static final Color ARMED_BACKGROUND = ColorPalette.HIGHLIGHT;

  private Colors() {
  }
}
