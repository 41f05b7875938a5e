package veldaren.plaf.light;

import java.awt.Color;

/**
 * Colours of the light scheme for tables and lists.
 */
public class LightPalette {

	private static final Color BACKGROUND = Color.WHITE;
	private static final Color SELECTION_BACKGROUND = new Color(184, 207, 229);

	public Color getBackground() {
		return BACKGROUND;
	}

	public Color getSelectionBackground() {
		return SELECTION_BACKGROUND;
	}
}
