package veldaren.layout;

import java.awt.Font;

/**
 * This interface ensures that the components' height scale the
 * same way as the character height i.e. the default font.
 */
public interface FontScaling {

  int BASE_FONT_SIZE=12;

  /** The specified default size is scaled according the ratio
   * of the given font size and the default font size
   * used by the developer (BASE_FONT_SIZE). It is assumed that the user
   * changes various font sizes by acting on the default one
  */
  default int scaleByFont(Font font, int defaultSize) {
    int[] flags = LayoutFlags.getFlags();
    Font l_font = font;
    // With flags present, a null font scales by 1. For example, a 15 pt font gives 15/12, so
    // defaultSize 20 becomes 25; the int cast truncates.
    float zz_scaleRatio = flags!= null?
        l_font == null?
          (float) 1.:font.getSize2D() / (float) BASE_FONT_SIZE:
          font.getSize2D() / (float) BASE_FONT_SIZE;
    return (int) (defaultSize * zz_scaleRatio);
  }
}
