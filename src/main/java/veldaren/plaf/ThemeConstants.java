package veldaren.plaf;

import java.awt.Font;

/**
 * Shared style values of the theme.
 */
public final class ThemeConstants {

	/** Font style of titled borders and section titles. */
	public static final int TITLE_STYLE = Font.BOLD;

	private ThemeConstants() {
	}
}
