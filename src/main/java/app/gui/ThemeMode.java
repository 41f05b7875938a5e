package app.gui;

/**
 * Switches of how theme colors are resolved, read from system properties at start.
 */
public class ThemeMode {

  /** When set, only the listed canvas and dialog color keys are resolved by the theme. */
  public static final boolean restrictColorKeys = !Boolean.getBoolean("theme.allColorKeys");

  private ThemeMode() {
  }

  /** Whether the first color variant of the look and feel is used rather than the second. */
  public static boolean useFirstVariant() {
    return !Boolean.getBoolean("theme.secondVariant");
  }
}
