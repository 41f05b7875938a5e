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
}
