package veldaren.plaf;

/**
 * Questions about the current theme.
 */
public final class Themes {

	private Themes() {
	}

	public static boolean isDark() {
		return ThemeManager.getInstance().isDark();
	}

	/** The base colours of the theme in use. */
	public static twslaunch.veldaren.plaf.ThemeColors current() {
		return new twslaunch.veldaren.plaf.ThemeColors(isDark());
	}
}
