package veldaren.plaf.mosaicv2;

/**
 * Tells whether the mosaic (v2) look is in effect.
 */
public final class JTS_LookAndFeelAdapter {

  private JTS_LookAndFeelAdapter() {
  }

  public static boolean isActive() {
    return ModernLookAndFeel.isV2Theme();
  }
}
