package veldaren.plaf.mosaicv2;

/**
 * Tells whether the mosaic (v2) look is in effect.
 */
public final class MosaicTheme {

  private MosaicTheme() {
  }

  public static boolean isActive() {
    return ModernLookAndFeel.isV2Theme();
  }
}
