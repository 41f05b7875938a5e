package veldaren.wintab;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Colour scheme of a window tab: the look and feel's default colours, the black trading scheme,
 * popup colours, or a see-through background.
 */
public enum WintabColorSchemaStyle {
	DEFAULT("Panel.background", "Label.foreground", null, null),
	IBIS_BLACK(null, null, Color.BLACK, new Color(220, 220, 220)),
	POPUP("PopupMenu.background", "PopupMenu.foreground", null, null),
	TRANSPARENT(null, "Label.foreground", new Color(0, 0, 0, 0), null);

	private final String backgroundKey;
	private final String foregroundKey;
	private final Color fixedBackground;
	private final Color fixedForeground;

	WintabColorSchemaStyle(String backgroundKey, String foregroundKey, Color fixedBackground, Color fixedForeground) {
		this.backgroundKey = backgroundKey;
		this.foregroundKey = foregroundKey;
		this.fixedBackground = fixedBackground;
		this.fixedForeground = fixedForeground;
	}

	/** Background of the scheme; installed look and feel colours are read on each call. */
	public Color background() {
		if (fixedBackground != null) {
			return fixedBackground;
		}
		Color c = UIManager.getColor(backgroundKey);
		return c != null ? c : new Color(238, 238, 238);
	}

	public Color foreground() {
		if (fixedForeground != null) {
			return fixedForeground;
		}
		Color c = UIManager.getColor(foregroundKey);
		return c != null ? c : Color.BLACK;
	}
}
