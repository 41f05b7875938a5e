/*
 * Pairs a v2 color with a legacy color in each named constant and picks one at call time from a
 * global theme check. That check needs the translation context not to be in FX mode and the theme
 * manager's mosaic feature to be on. Several static aliases return the same check. A separate
 * static v2Enabled switch has its own setter and readers, and getColor and resolve do not consult
 * it.
 */
package veldaren.plaf.mosaicv2;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

import veldaren.plaf.ThemeColors;
import veldaren.plaf.ThemeManager;

import twslaunch.iserver.TranslationContext;

public class ModernLookAndFeel {

  public static final ModernLookAndFeel LIGHT_PRIMARY = new ModernLookAndFeel(ThemeColors.PRIMARY_LIGHT, Color.WHITE);
  public static final ModernLookAndFeel BLUE_PRIMARY = new ModernLookAndFeel(ThemeColors.PRIMARY_BLUE, ThemeColors.LEGACY_BLUE);
  public static final ModernLookAndFeel DARK_GRAY_PRIMARY = new ModernLookAndFeel(ThemeColors.PRIMARY_DARK, Color.DARK_GRAY);
  public static final ModernLookAndFeel WHITE_SECONDARY = new ModernLookAndFeel(ThemeColors.SECONDARY_WHITE, Color.WHITE);
  public static final ModernLookAndFeel GRAY_150 = new ModernLookAndFeel(ThemeColors.GRAY_MEDIUM, new ColorUIResource(150, 150, 150));
  public static final ModernLookAndFeel GRAY_74 = new ModernLookAndFeel(ThemeColors.PRIMARY_DARK, new ColorUIResource(74, 74, 74));
  public static final ModernLookAndFeel GRAY_95 = new ModernLookAndFeel(ThemeColors.GRAY_LIGHT, new ColorUIResource(95, 95, 95));

  public static final ModernLookAndFeel DARK_GRAY_THEME = new ModernLookAndFeel(ThemeColors.BORDER_COLOR, Color.DARK_GRAY);
  public static final ModernLookAndFeel DARK_BLUE_GRAY = new ModernLookAndFeel(new Color(47, 47, 47), new Color(66, 66, 66));
  public static final ModernLookAndFeel GRAY_68 = new ModernLookAndFeel(new Color(68, 68, 68), new Color(54, 54, 54));
  public static final ModernLookAndFeel GRAY_54_BLACK = new ModernLookAndFeel(new Color(54, 54, 54), Color.BLACK);
  public static final ModernLookAndFeel GRAY_54_38 = new ModernLookAndFeel(new Color(54, 54, 54), new Color(38, 38, 38));
  public static final ModernLookAndFeel RED_ACCENT = new ModernLookAndFeel(ThemeColors.ACCENT_RED, Color.RED);
  public static final ModernLookAndFeel DESKTOP_BACKGROUND = new ModernLookAndFeel(new Color(24, 24, 24), new Color(64, 64, 64));
  public static final ModernLookAndFeel TILE_BACKGROUND_1 = new ModernLookAndFeel(new Color(38, 38, 38), new Color(54, 54, 54));
  public static final ModernLookAndFeel BLADE_BACKGROUND = new ModernLookAndFeel(new Color(47, 47, 47), new Color(66, 66, 66));
  public static final ModernLookAndFeel BLADE_HIGHLIGHT = new ModernLookAndFeel(new Color(68, 68, 68), new Color(90, 90, 90));
  public static final ModernLookAndFeel BLADE_SHADOW = new ModernLookAndFeel(new Color(20, 20, 20), Color.BLACK);
  public static final ModernLookAndFeel BLADE_BACKGROUND_ALT = new ModernLookAndFeel(new Color(54, 54, 54), new Color(74, 74, 74));
  public static final ModernLookAndFeel CANVAS_BACKGROUND = new ModernLookAndFeel(new Color(30, 30, 30), new Color(38, 38, 38));

  /**
   * Returned while the v2 theme is active.
   */
  private final Color v2Color;
  /**
   * Returned while the v2 theme is not active.
   */
  private final Color legacyColor;

  /**
   * Process-wide switch that starts true and changes only through setV2Enabled; it is independent
   * of isV2Theme.
   */
  private static boolean v2Enabled = true;

  public Color getV2Color() {
    return v2Color;
  }

  public Color getLegacyColor() {
    return legacyColor;
  }

  /**
   * Returns the v2 color regardless of the active theme, just as getV2Color does.
   */
  public Color firstColor() {
    return v2Color;
  }

  public Color secondColor() {
    return legacyColor;
  }

  /**
   * The constructor is private, so the constants above are the only instances.
   */
  private ModernLookAndFeel(Color v2Color, Color legacyColor) {
    this.v2Color = v2Color;
    this.legacyColor = legacyColor;
  }

  /**
   * The theme is checked on each call, so a theme change takes effect without rebuilding the
   * constants.
   */
  public Color getColor() {
    return isV2Active() ? v2Color : legacyColor;
  }

  /**
   * The argument is returned only under the legacy look; otherwise the stored v2 color wins. For
   * example, GRAY_68.resolve(Color.RED) gives Color.RED when v2 is off and the 68-gray otherwise.
   */
  public Color resolve(Color legacyColor) {
    if (!isV2Active()) return legacyColor;
    return v2Color;
  }

  public boolean isV2Active() {
    return isV2Theme();
  }

  public static boolean isV2Theme() {
    // Both conditions must hold, so FX mode alone forces the legacy colors whatever the feature
    // setting.
    return !TranslationContext.getInstance().isFx() && ThemeManager.getInstance().getFeatureMosaicTheme();
  }

  /** Same as isV2Theme: whether the v2 (mosaic) look applies now. */
  public static boolean isActive() {
    return isV2Theme();
  }

  public static boolean computeV2Active() {
    return isV2Theme();
  }

  public static boolean isModern() {
    return isV2Theme();
  }

  public static boolean isInUse() {
    return isV2Theme();
  }

  public static boolean isInstalled() {
    return isV2Theme();
  }

  public static boolean e() {
    return isV2Theme();
  }

  /** The v2 switch itself, regardless of the installed theme. */
  public static boolean isEnabled() {
    return isV2Enabled();
  }

  public static boolean isMosaicV2Enabled() {
    return isV2Enabled();
  }

  @Override
  public String toString() {
    String str = "V2 = " + v2Color + "; old = " + legacyColor;
    return str;
  }

  public static void setV2Enabled(boolean enabled) {
	  v2Enabled = enabled;
  }

  public static boolean isV2Enabled() {
	  return v2Enabled;
  }

  /**
   * Returns the inverse of the v2Enabled switch, not of isV2Theme.
   */
  public static boolean isLegacy() {
	  if (!isV2Enabled()) {
		  return true;
	  }
	  return false;
  }
}
