package veldaren.plaf;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * The colours of the current look and feel, by key, with the theme's colours where the look
 * defines none.
 */
public final class UiColors {

	private UiColors() {
	}

	/** The colour of the key, as ColorTransforms finds it; the panels' background where there is none. */
	public static Color getColor(String key) {
		Color color = ColorTransforms.getColor(key);
		return color != null ? color : background();
	}

	/** The background of panels. */
	public static Color background() {
		Color color = UIManager.getColor("Panel.background");
		return color != null ? color : ThemeManager.getInstance().getBackground();
	}
}
