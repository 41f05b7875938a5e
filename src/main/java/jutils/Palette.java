/*
 * Holds fixed swatch colors as shared constants; the private constructor prevents instances.
 */
package jutils;

import java.awt.Color;

/**
 * Named colors of swatches.
 */
public final class Palette {
  public static final Color green = new Color(0x20A040);
  public static final Color darkGreen = new Color(0x107030);
  public static final Color red = new Color(0xD03030);

  private Palette() {
  }
}
