package veldaren.plaf.dark;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Colours of the dark scheme that the look and feel may override: each is read from the UI
 * defaults and falls back to the scheme's own.
 */
public class DarkPalette2 {

	private static final Color ACCENT = new Color(0x3D, 0x9B, 0xF4);

	/** Colour of highlighted text and marks. */
	public Color getAccentColor() {
		Color c = UIManager.getColor("DarkTheme.accent");
		return c != null ? c : ACCENT;
	}
}
