/*
 * Puts the radio button in its font type's font at install and again before each paint, so a
 * change to that font shows on the next repaint.
 */
package veldaren.plaf;

import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalRadioButtonUI;

import feature.font.FontType;

/**
 * Radio button UI that keeps the button in the font of a font type.
 */
public class FontTypeAwareRadioButtonUI extends MetalRadioButtonUI {

	private final FontType fontType;

	public FontTypeAwareRadioButtonUI(FontType fontType) {
		this.fontType = fontType;
	}

	private void applyFont(JComponent c) {
		Font font = fontType == null ? null : fontType.font();
		// A null type or font leaves the button's font as it is, and an equal font is not set
		// again on each paint.
		if (font != null && !font.equals(c.getFont())) {
			c.setFont(font);
		}
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		applyFont(c);
	}

	@Override
	public synchronized void paint(Graphics g, JComponent c) {
		applyFont(c);
		super.paint(g, c);
	}
}
