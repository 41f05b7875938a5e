package veldaren.layout;

import java.awt.Font;

/**
 * A layout whose gaps grow with its font. Sizes are given for a 12 point font.
 */
public interface PortfolioObserver {

  /** The size scaled from a 12 point font to the given font; unchanged without a font. */
  default int scaleForFont(Font font, int size) {
    if (font == null) {
      return size;
    }
    return Math.round(size * font.getSize2D() / 12f);
  }
}
