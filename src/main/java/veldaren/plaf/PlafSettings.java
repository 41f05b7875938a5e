package veldaren.plaf;

/**
 * Look and feel settings read by panels.
 */
public final class PlafSettings {

	/** Font style of section titles. */
	public static final int titleStyle = ThemeConstants.TITLE_STYLE;

	private PlafSettings() {
	}

	public static boolean isDarkMode() {
		return ThemeManager.getInstance().isDark();
	}
}
