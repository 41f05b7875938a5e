package veldaren.plaf;

import java.awt.Font;

/**
 * Titled border of a panel, with the title in the given font.
 */
public class PanelTitledBorder extends TitleBorder {

	public PanelTitledBorder(String title, Font font) {
		super(title, font == null ? Font.PLAIN : font.getStyle());
		setBaseFont(font);
	}
}
