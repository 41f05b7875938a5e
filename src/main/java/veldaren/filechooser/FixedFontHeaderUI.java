/*
 * Table header UI whose header font is always the one given to its constructor.
 */
package veldaren.filechooser;

import java.awt.Font;

import veldaren.plaf.JtsLFTableHeaderUI;

final class FixedFontHeaderUI extends JtsLFTableHeaderUI {

	final Font hFont;

	FixedFontHeaderUI(final Font hFont) {
		this.hFont = hFont;
	}

	@Override
	protected Font getHeaderFont() {
		return hFont;
	}
}
