package veldaren.plaf;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Looks up the named colours of the mosaic look and feel ("MosaicUIColors.*" keys in the
 * UIManager) and adapts colours to the current theme. A key that is not installed falls back to
 * the matching colour of {@link ThemeManager}, chosen by the last part of the key.
 */
public final class ColorTransforms {

	private static final String PREFIX = "MosaicUIColors";

	private ColorTransforms() {
	}

	/** Colour for the key; never null. */
	public static Color getColor(String key) {
		Color c = key == null ? null : UIManager.getColor(key);
		return c != null ? c : fallback(key);
	}

	public static Color color(String key) {
		return getColor(key);
	}

	public static Color colorOf(String key) {
		return getColor(key);
	}

	public static Color colorFor(String key) {
		return getColor(key);
	}

	public static Color get(String key) {
		return getColor(key);
	}

	public static Color lookup(String key) {
		return getColor(key);
	}

	public static Color resolve(String key) {
		return getColor(key);
	}

	/**
	 * Colour installed for a layout-specific suffix such as ".ExtremeUp". Without a layout, or
	 * when the look and feel defines no such colour, the given default is kept.
	 */
	public static Color getColor(Object layout, String suffix, Color defaultColor) {
		if (layout == null || suffix == null) {
			return defaultColor;
		}
		Color c = UIManager.getColor(PREFIX + suffix);
		return c != null ? c : defaultColor;
	}

	public static Color resolve(Object layout, String suffix, Color defaultColor) {
		return getColor(layout, suffix, defaultColor);
	}

	/** Lighter shade in a dark theme, darker shade in a light one: the hover colour of a fill. */
	public static Color highlight(Color color) {
		Color base = color != null ? color : ThemeManager.getInstance().getBackground();
		return ThemeManager.getInstance().isDark() ? shift(base, 24) : shift(base, -24);
	}

	/**
	 * Adapts a user-chosen colour to the current theme: a key installed under the colour name wins,
	 * otherwise dark themes get the brightness inverted so the colour stays readable.
	 */
	public static Color adjust(String colorName, Color color) {
		Color installed = colorName == null ? null : UIManager.getColor(PREFIX + "." + colorName);
		if (installed != null) {
			return installed;
		}
		if (color == null || !ThemeManager.getInstance().isDark()) {
			return color;
		}
		float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
		Color inverted = Color.getHSBColor(hsb[0], hsb[1], 1f - hsb[2] * 0.8f);
		return new Color(inverted.getRed(), inverted.getGreen(), inverted.getBlue(), color.getAlpha());
	}

	private static Color shift(Color c, int delta) {
		return new Color(clamp(c.getRed() + delta), clamp(c.getGreen() + delta), clamp(c.getBlue() + delta),
				c.getAlpha());
	}

	private static int clamp(int v) {
		return Math.max(0, Math.min(255, v));
	}

	private static Color fallback(String key) {
		ThemeManager theme = ThemeManager.getInstance();
		String k = key == null ? "" : key.toLowerCase();
		if (k.contains("header")) {
			return k.endsWith("foreground") ? theme.getHeaderForeground() : theme.getHeaderColor();
		}
		if (k.contains("selection") || k.contains("selected")) {
			return k.endsWith("foreground") ? theme.getSelectionForeground() : theme.getSelectionBackground();
		}
		if (k.contains("border") || k.contains("grid") || k.contains("separator") || k.contains("line")) {
			return theme.getLineColor();
		}
		if (k.endsWith("fgcolor") || k.endsWith("foreground") || k.endsWith("fg") || k.endsWith("textcolor")
				|| k.endsWith("color")) {
			return theme.getForeground();
		}
		return theme.getBackground();
	}
}
