package veldaren.plaf;

import java.awt.Font;

import javax.swing.UIManager;

/**
 * Fonts of the application look that panels share, read from the look and feel when first used.
 */
public final class PlafFonts {

	/** Font of panel titles: the look's titled border font, bold. */
	public static final Font titleFont = createTitleFont();

	private PlafFonts() {
	}

	private static Font createTitleFont() {
		Font f = UIManager.getFont("TitledBorder.font");
		if (f == null) {
			f = UIManager.getFont("Label.font");
		}
		if (f == null) {
			f = new Font(Font.DIALOG, Font.PLAIN, 12);
		}
		return f.deriveFont(Font.BOLD);
	}
}
