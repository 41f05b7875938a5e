package veldaren.plaf;

import java.awt.Font;

/**
 * Look of titled borders: the standard titled line, a plain one, or a section heading.
 */
public enum BorderStyle {
	STANDARD(Font.PLAIN, 1),
	PLAIN(Font.PLAIN, 0),
	SECTION(Font.BOLD, 1);

	private final int titleFontStyle;
	private final int lineThickness;

	BorderStyle(int titleFontStyle, int lineThickness) {
		this.titleFontStyle = titleFontStyle;
		this.lineThickness = lineThickness;
	}

	/** Font style of the title. */
	public int getTitleFontStyle() {
		return titleFontStyle;
	}

	/** Thickness of the line drawn with the title; 0 draws none. */
	public int getLineThickness() {
		return lineThickness;
	}
}
