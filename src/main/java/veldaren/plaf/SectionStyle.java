/*
 * Pairs each section look with a java.awt.Font style constant, which getFontStyle hands out.
 */
package veldaren.plaf;

import java.awt.Font;

/**
 * Look of titled form sections.
 */
public enum SectionStyle {
	DEFAULT(Font.BOLD),
	PLAIN(Font.PLAIN);

	private final int fontStyle;

	SectionStyle(int fontStyle) {
		this.fontStyle = fontStyle;
	}

	public int getFontStyle() {
		return fontStyle;
	}
}
