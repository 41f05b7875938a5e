/*
 * Answers theme colours and fonts by looking each key up in the UIManager first. When the look and
 * feel installed nothing under a key, it returns a fixed light or dark default chosen by isDark.
 * Darkness comes from an explicitly set name or, failing that, from the luminance of the installed
 * Panel.background, so it can change whenever the look and feel changes. Many accessors are plain
 * aliases of one another. The only state is two volatile fields of one shared instance, and
 * nothing is cached, so every call reads the UIManager afresh.
 */
package veldaren.plaf;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;

/**
 * Single access point for the colours and fonts of the current theme. Values installed in the
 * UIManager by the active look and feel win; otherwise a light or dark default is used. All the
 * palette accessors (panel, table, header, popup, renderer) answer the same instance.
 */
public class ThemeManager {

	/**
	 * isDark compares with DARK case-sensitively, so a set name such as "Dark", or any other
	 * string, counts as not dark.
	 */
	public static final String DARK = "dark";
	public static final String LIGHT = "light";

	private static final ThemeManager INSTANCE = new ThemeManager();

	/** Explicitly chosen theme name, or null to derive it from the installed colours. */
	private volatile String themeName;
	/** Whether the alternate (second) palette is in use. */
	private volatile boolean alternate;

	protected ThemeManager() {
	}

	/** The colours of the current theme as cell renderers read them. */
	public static twslaunch.veldaren.plaf.Converter getCurrentTheme() {
		// Builds a new wrapper around the shared instance on each call.
		return new twslaunch.veldaren.plaf.Converter(INSTANCE);
	}

	/**
	 * Every static accessor from here through getSettings, and e() below, returns this same
	 * instance; none of them creates or selects a palette, getAlternatePalette included.
	 */
	public static ThemeManager getInstance() {
		return INSTANCE;
	}

	public static ThemeManager instance() {
		return INSTANCE;
	}

	public static ThemeManager current() {
		return INSTANCE;
	}

	public static ThemeManager theme() {
		return INSTANCE;
	}

	public static ThemeManager colors() {
		return INSTANCE;
	}

	public static ThemeManager getColors() {
		return INSTANCE;
	}

	public static ThemeManager getTheme() {
		return INSTANCE;
	}

	public static ThemeManager getPalette() {
		return INSTANCE;
	}

	public static ThemeManager getAlternatePalette() {
		return INSTANCE;
	}

	public static ThemeManager getPanelTheme() {
		return INSTANCE;
	}

	public static ThemeManager getTableTheme() {
		return INSTANCE;
	}

	public static ThemeManager headerTheme() {
		return INSTANCE;
	}

	public static ThemeManager popupPalette() {
		return INSTANCE;
	}

	public static ThemeManager rendererPalette() {
		return INSTANCE;
	}

	public static ThemeManager getSettings() {
		return INSTANCE;
	}

	/** Name of the current theme: "dark" or "light" unless one was set explicitly. */
	public static String getThemeName() {
		// Reads the volatile field once into a local, so a concurrent setThemeName(null) between
		// the null check and the return cannot make this return null.
		String name = INSTANCE.themeName;
		if (name != null) {
			return name;
		}
		// Example: a Panel.background of 38,38,38 gives luminance 38, below 128, so the theme is
		// dark; a missing key makes isDarkColor return false, so the theme is light.
		return isDarkColor(UIManager.getColor("Panel.background")) ? DARK : LIGHT;
	}

	public static String currentTheme() {
		return getThemeName();
	}

	public static String themeId() {
		return getThemeName();
	}

	/** Selects a theme by name; null returns to deriving it from the installed colours. */
	public static void setThemeName(String name) {
		// Takes effect on the next lookup, since no colour is cached; null brings back derivation
		// from Panel.background.
		INSTANCE.themeName = name;
	}

	/** Font scale of the installed default font, in percent of the 12 point base. */
	public static int getScale() {
		Font font = UIManager.getFont("Label.font");
		if (font == null) {
			return 100;
		}
		// Example: a 13 point Label.font gives 13 × 100 / 12 = 108.3, rounded to 108; a missing
		// font gives 100.
		return Math.round(font.getSize2D() * 100f / 12f);
	}

	/** Colour of the hover/press effect drawn on toolbar items. */
	public static Color getEffectColor() {
		// Returns a translucent overlay, white at alpha 60 on dark themes and black at alpha 40 on
		// light ones, so the item's own colour shows through.
		return INSTANCE.isDark() ? new Color(255, 255, 255, 60) : new Color(0, 0, 0, 40);
	}

	static boolean isDarkColor(Color c) {
		if (c == null) {
			return false;
		}
		// A weighted sum of the channels on a 0 to 255 scale, with green counting most. Example:
		// 200,200,200 gives 200, which is not dark.
		double luminance = 0.299 * c.getRed() + 0.587 * c.getGreen() + 0.114 * c.getBlue();
		return luminance < 128;
	}

	private Color ui(String key, Color light, Color dark) {
		Color c = UIManager.getColor(key);
		// An installed value wins even when it disagrees with the light or dark choice, so the
		// defaults matter only for keys the look and feel lacks.
		if (c != null) {
			return c;
		}
		return isDark() ? dark : light;
	}

	public boolean isDark() {
		return DARK.equals(getThemeName());
	}

	public boolean isDarkTheme() {
		return isDark();
	}

	public boolean isAlternate() {
		return alternate;
	}

	public void setAlternate(boolean alternate) {
		// Volatile, so a flag set on one thread is seen by reads on other threads without locking.
		this.alternate = alternate;
	}

	/** True when the mosaic look and feel has installed its colour keys. */
	public boolean getFeatureMosaicTheme() {
		// Only the presence of this key is tested; its value is not used.
		return UIManager.getColor("MosaicUIColors.background") != null;
	}

	/** Backgrounds of news cells by the age of the story, for this theme. */
	public NewsAgeColors getAgeColors() {
		// Creates a new object on each call, built from the dark flag at that moment.
		return new NewsAgeColors(isDark());
	}

	/** Dark themes colour hyperlinks themselves, light ones keep the pane defaults. */
	public boolean usesNewsLinks() {
		return isDark();
	}

	public boolean useNewsLinkColors() {
		return usesNewsLinks();
	}

	public boolean needsLinkStyling() {
		return usesNewsLinks();
	}

	/**
	 * Always the opposite of usesNewsLinks.
	 */
	public boolean usesSelectionHighlight() {
		return !isDark();
	}

	public Color getBackground() {
		return ui("Panel.background", new Color(238, 238, 238), new Color(38, 38, 38));
	}

	public Color background() {
		return getBackground();
	}

	public Color getBackgroundColor() {
		return getBackground();
	}

	public Color getPanelBackground() {
		return getBackground();
	}

	public Color panelBackground() {
		return getBackground();
	}

	public Color getDarkBackground() {
		// Only on dark themes does this follow the panel background; light themes get 54,54,54
		// whatever is installed.
		return isDark() ? getBackground().darker() : new Color(54, 54, 54);
	}

	public Color getDefaultColor() {
		return getBackground();
	}

	public Color defaultBackground() {
		return ui("Table.background", Color.WHITE, new Color(30, 30, 30));
	}

	public Color defaultForeground() {
		return ui("Table.foreground", Color.BLACK, new Color(220, 220, 220));
	}

	public Color getForeground() {
		return ui("Label.foreground", Color.BLACK, new Color(220, 220, 220));
	}

	public Color foreground() {
		return getForeground();
	}

	public Color getText() {
		return getForeground();
	}

	public Color text() {
		return getForeground();
	}

	public Color getTextColor() {
		return getForeground();
	}

	public Color getMutedText() {
		return ui("Label.disabledForeground", new Color(120, 120, 120), new Color(140, 140, 140));
	}

	public Color getHintColor() {
		return getMutedText();
	}

	public Color getPrimary() {
		// Uses the same key and defaults as getBackground, so the two return equal colours.
		return ui("Panel.background", new Color(238, 238, 238), new Color(38, 38, 38));
	}

	public Color getPrimaryColor() {
		return getPrimary();
	}

	public Color getSecondaryColor() {
		return ui("control", new Color(225, 225, 225), new Color(54, 54, 54));
	}

	public Color getSurface() {
		return ui("TextField.background", Color.WHITE, new Color(30, 30, 30));
	}

	public Color getFieldBackground() {
		return getSurface();
	}

	public Color editableBackground() {
		return getSurface();
	}

	public Color editableForeground() {
		return ui("TextField.foreground", Color.BLACK, new Color(230, 230, 230));
	}

	public Color getOutline() {
		return getBorderColor();
	}

	public Color getOutlineColor() {
		return getBorderColor();
	}

	public Color getBorderColor() {
		return ui("Separator.foreground", new Color(190, 190, 190), new Color(80, 80, 80));
	}

	public Color borderColor() {
		return getBorderColor();
	}

	public Color getLineColor() {
		return ui("Table.gridColor", new Color(210, 210, 210), new Color(64, 64, 64));
	}

	public Color lineColor() {
		return getLineColor();
	}

	public Color getSelectionBackground() {
		return ui("Table.selectionBackground", new Color(184, 207, 229), new Color(46, 84, 128));
	}

	public Color selectionBackground() {
		return getSelectionBackground();
	}

	public Color getSelectionColor() {
		return getSelectionBackground();
	}

	public Color getSelectionForeground() {
		return ui("Table.selectionForeground", Color.BLACK, Color.WHITE);
	}

	public Color highlight() {
		return getHighlightColor();
	}

	public Color getHighlightColor() {
		return ui("List.selectionBackground", new Color(134, 214, 247), new Color(60, 90, 130));
	}

	public Color getFocusColor() {
		return ui("Button.focus", new Color(99, 130, 191), new Color(120, 160, 220));
	}

	public Color getGradientColor() {
		// Uses Color's fixed step: brighter on dark themes, darker on light ones.
		return isDark() ? getBackground().brighter() : getBackground().darker();
	}

	public Color getDisabledBackground() {
		return ui("TextField.inactiveBackground", new Color(230, 230, 230), new Color(48, 48, 48));
	}

	public Color getDisabledBackgroundColor() {
		return getDisabledBackground();
	}

	public Color getDisabledForegroundColor() {
		return ui("Button.disabledText", new Color(150, 150, 150), new Color(110, 110, 110));
	}

	public Color getToolbarBackground() {
		return ui("ToolBar.background", new Color(238, 238, 238), new Color(38, 38, 38));
	}

	public Color getHeaderColor() {
		return ui("TableHeader.background", new Color(225, 225, 225), new Color(54, 54, 54));
	}

	public Color getHeaderForeground() {
		return ui("TableHeader.foreground", Color.BLACK, new Color(220, 220, 220));
	}

	public Color getListBackground() {
		return ui("List.background", Color.WHITE, new Color(30, 30, 30));
	}

	public Color listBackground() {
		return getListBackground();
	}

	public Color getListForeground() {
		return ui("List.foreground", Color.BLACK, new Color(220, 220, 220));
	}

	public Color listForeground() {
		return getListForeground();
	}

	public Color labelForeground() {
		return getForeground();
	}

	public Color getAlternateBackground() {
		Color bg = getListBackground();
		// Light example: white 255,255,255 becomes 243,243,247, and Math.max stops any channel at
		// 0. Dark example: the default 30,30,30 becomes 42,42,42 through brighter().
		return isDark() ? bg.brighter() : new Color(Math.max(0, bg.getRed() - 12), Math.max(0, bg.getGreen() - 12),
				Math.max(0, bg.getBlue() - 8));
	}

	public Color watermarkColor() {
		Color fg = getForeground();
		// Keeps the text colour's RGB but sets alpha to 60, replacing any alpha it had.
		return new Color(fg.getRed(), fg.getGreen(), fg.getBlue(), 60);
	}

	public Color getWatermarkStyle() {
		return watermarkColor();
	}

	public Font getFont() {
		Font font = UIManager.getFont("Table.font");
		// Falls back to plain Dialog at 12 points, the same base size getScale divides by.
		return font != null ? font : new Font(Font.DIALOG, Font.PLAIN, 12);
	}

	public Font getBoldFont() {
		// deriveFont keeps the family and size and changes only the style.
		return getFont().deriveFont(Font.BOLD);
	}

	/** Same as getInstance. */
	public static ThemeManager e() {
		return getInstance();
	}

	/** The colour of window watermarks: the text colour, faded. */
	public Color f() {
		Color c = getForeground();
		// Uses alpha 64 here, against 60 in watermarkColor, so the two give slightly different
		// fades.
		return new Color(c.getRed(), c.getGreen(), c.getBlue(), 64);
	}
}
