package veldaren.plaf;

import java.awt.Font;

/**
 * Section border of the modern look, with the title in the given font.
 */
public class ModernTitledBorder extends SectionBorder {

	public ModernTitledBorder(String title, BorderStyle style, Font font) {
		super(title, style);
		setBaseFont(font);
	}
}
