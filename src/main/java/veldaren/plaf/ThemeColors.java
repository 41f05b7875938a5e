/*
 * Defines fixed RGB colours in named groups, each created once at class load and never reassigned.
 * Fields whose names differ only by case, such as background, Background and BACKGROUND, are
 * separate constants with different values, so pick them by exact name. The single instance exists
 * to reach getPopupBackground, which prefers the installed popup colour and otherwise asks
 * ThemeManager.
 */
package veldaren.plaf;

import java.awt.Color;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

/**
 * Fixed colours of the mosaic (v2) theme. They are UI resources, so a look and feel change may
 * replace them on components that still carry them.
 */
public class ThemeColors {

	// v2 palette
	public static final Color PRIMARY_LIGHT = new ColorUIResource(250, 250, 250);
	/**
	 * Holds the same RGB as COLOR_PRIMARY and ACTIVE_FILL, but each is its own object, so compare
	 * colours with equals, not ==.
	 */
	public static final Color PRIMARY_BLUE = new ColorUIResource(0, 113, 206);
	public static final Color LEGACY_BLUE = new ColorUIResource(0, 0, 255);
	public static final Color PRIMARY_DARK = new ColorUIResource(33, 33, 33);
	public static final Color SECONDARY_WHITE = new ColorUIResource(245, 245, 245);
	public static final Color GRAY_MEDIUM = new ColorUIResource(128, 128, 128);
	public static final Color GRAY_LIGHT = new ColorUIResource(189, 189, 189);
	public static final Color ACCENT_RED = new ColorUIResource(229, 57, 53);
	public static final Color BORDER_COLOR = new ColorUIResource(66, 66, 66);
	public static final Color DIVIDER_COLOR = new ColorUIResource(97, 97, 97);
	public static final Color PRESSED_BACKGROUND = new ColorUIResource(48, 48, 48);

	// table and layout colours
	public static final Color BACKGROUND = new ColorUIResource(0, 0, 0);
	public static final Color FOREGROUND = new ColorUIResource(220, 220, 220);
	public static final Color ALTERNATE_BACKGROUND = new ColorUIResource(18, 18, 18);
	public static final Color HEADER_BACKGROUND = new ColorUIResource(54, 54, 54);
	public static final Color SELECTION_BACKGROUND = new ColorUIResource(38, 79, 120);
	public static final Color SELECTION_FOREGROUND = new ColorUIResource(255, 255, 255);
	public static final Color GRID = new ColorUIResource(50, 50, 50);
	public static final Color SUB_COLUMN_BACKGROUND = new ColorUIResource(26, 26, 26);
	public static final Color SUB_COLUMN_FOREGROUND = new ColorUIResource(170, 170, 170);
	public static final Color SECONDARY_TEXT = new ColorUIResource(150, 150, 150);
	public static final Color LABEL_FOREGROUND = new ColorUIResource(200, 200, 200);
	public static final Color MODEL_BACKGROUND = new ColorUIResource(30, 40, 60);
	public static final Color MODEL_FOREGROUND = new ColorUIResource(140, 190, 255);
	public static final Color COLOR_PRIMARY = new ColorUIResource(0, 113, 206);
	public static final Color COLOR_SECONDARY = new ColorUIResource(240, 240, 240);

	// fills of the interactive bid/ask price labels
	public static final Color IDLE_FILL = new ColorUIResource(60, 60, 60);
	public static final Color ACTIVE_FILL = new ColorUIResource(0, 113, 206);
	public static final Color ALT_FILL = new ColorUIResource(229, 57, 53);

	// styled layout colours (header and body of themed tables)
	public static final Color background = new ColorUIResource(44, 44, 44);
	public static final Color foreground = new ColorUIResource(230, 230, 230);
	public static final Color border = new ColorUIResource(70, 70, 70);
	/**
	 * Equal in value to SELECTION_BACKGROUND but a separate field, so changing one leaves the
	 * other as it was.
	 */
	public static final Color selectionBackground = new ColorUIResource(38, 79, 120);
	public static final Color selectionForeground = new ColorUIResource(255, 255, 255);

	// extended column layout colours
	public static final Color Background = new ColorUIResource(36, 36, 36);
	/**
	 * These capitalised names hold other values than the lowercase fields above: for example,
	 * background is 44,44,44 while Background is 36,36,36.
	 */
	public static final Color Foreground = new ColorUIResource(210, 210, 210);
	public static final Color Border = new ColorUIResource(64, 64, 64);

	/**
	 * Eagerly built; the class keeps no instance state, so sharing it across threads needs no
	 * locking.
	 */
	private static final ThemeColors INSTANCE = new ThemeColors();

	public static ThemeColors getInstance() {
		return INSTANCE;
	}

	/** Background of popup menus: the installed one, or the theme's list background. */
	public Color getPopupBackground() {
		// UIManager.getColor returns null when the key is missing or its value is not a Color, so
		// the fallback covers both cases.
		Color c = UIManager.getColor("PopupMenu.background");
		// The fallback is read on every call, so it follows ThemeManager's light or dark choice;
		// with no List.background installed, a light theme gets white.
		return c != null ? c : ThemeManager.getInstance().getListBackground();
	}
}
