package veldaren.filechooser;

import java.awt.Font;

import veldaren.plaf.JtsLFTableHeaderUI;

/**
 * Header UI that always draws table headers in the font passed at construction.
 */
final class SettingsAwareFileChooser$4 extends JtsLFTableHeaderUI {

	final Font hFont;

	SettingsAwareFileChooser$4(final Font hFont) {
		this.hFont = hFont;
	}

	@Override
	protected Font getHeaderFont() {
		return hFont;
	}
}
