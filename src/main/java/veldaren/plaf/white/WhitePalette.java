/*
 * Holds a white palette's colors as static constants and returns them from the getters inherited
 * from BasePalette. The class is abstract, so concrete palettes extend it and can override any
 * getter not marked final. The separator, dark-shade and translucency answers are final and fixed
 * for every subclass. A static base name is also kept for the whole class.
 */
package veldaren.plaf.white;

import java.awt.Color;

import twslaunch.veldaren.plaf.BasePalette;

public abstract class WhitePalette extends BasePalette {

	protected static final Color BLACK_TEXT = Color.BLACK;
	protected static final Color BLUE_HIGHLIGHT = new Color(134, 214, 247);
	protected static final Color BLACK_DISABLED_TEXT = Color.BLACK;
	protected static final Color WHITE_TEXT = Color.WHITE;
	protected static final Color BLACK_SHADOW = Color.BLACK;
	/**
	 * Border, light and inactive grey are separate constants with equal values, so each getter can
	 * be changed without touching the others.
	 */
	protected static final Color GREY_BORDER = new Color(209, 210, 212);
	protected static final Color GRAY_DISABLED = Color.GRAY;
	protected static final Color LIGHT_GREY = new Color(209, 210, 212);
	protected static final Color GRAY_ACCENT = Color.GRAY;
	protected static final Color LIGHT_GREY_INACTIVE = new Color(209, 210, 212);
	protected static final Color ARROW_GREY = new Color(182, 182, 182);
	protected static final Color SELECTION_BLUE = new Color(134, 214, 247);
	protected static final Color ERROR_RED = Color.RED;
	protected static final Color YELLOW_WARNING = Color.YELLOW;
	private static final Color SEPARATOR_GREY = new Color(185, 185, 185);
	private static final Color DARK_GREY_SHADE = new Color(222, 222, 222);

	@Override
	public Color getTextColor() {
		return BLACK_TEXT;
	}

	@Override
	public Color getHighlightColor() {
		return BLUE_HIGHLIGHT;
	}

	@Override
	public Color getDisabledTextColor() {
		return BLACK_DISABLED_TEXT;
	}

	@Override
	public Color getSelectedTextColor() {
		return WHITE_TEXT;
	}

	@Override
	public Color getBorderColor() {
		return GREY_BORDER;
	}

	@Override
	public Color getFocusColor() {
		return BLACK_SHADOW;
	}

	@Override
	public Color getDisabledColor() {
		return GRAY_DISABLED;
	}

	@Override
	public Color getLightColor() {
		return LIGHT_GREY;
	}

	@Override
	public Color getAccentColor() {
		return GRAY_ACCENT;
	}

	@Override
	public Color getInactiveColor() {
		return LIGHT_GREY_INACTIVE;
	}

	@Override
	public Color getHighlightTextColor() {
		// This is the only color getter here that defers to the base palette instead of a local
		// constant.
		return getBaseHighlightTextColor();
	}

	@Override
	public final Color getSeparatorColor() {
		return SEPARATOR_GREY;
	}

	@Override
	public final Color getDarkShadeColor() {
		return DARK_GREY_SHADE;
	}

	@Override
	public Color getArrowColor() {
		return ARROW_GREY;
	}

	@Override
	public Color getSelectionBackgroundColor() {
		return SELECTION_BLUE;
	}

	@Override
	public Color getErrorColor() {
		return ERROR_RED;
	}

	@Override
	public Color getWarningColor() {
		return YELLOW_WARNING;
	}

	@Override
	public final boolean isTranslucent() {
		// Being final, this gives false for every subclass too.
		return false;
	}

	/**
	 * A single value shared by every subclass and instance; it stays null until setBaseName is
	 * called.
	 */
	private static String baseName;

	public static void setBaseName(String name) {
		baseName = name;
	}

	public static String getBaseName() {
		return baseName;
	}
}
