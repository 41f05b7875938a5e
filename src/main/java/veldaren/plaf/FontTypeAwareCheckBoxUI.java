package veldaren.plaf;

import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalCheckBoxUI;

import feature.font.FontType;

/**
 * Check box UI that keeps the check box in the font of a font type, so the box follows the
 * user's font size setting for that part of the application.
 */
public class FontTypeAwareCheckBoxUI extends MetalCheckBoxUI {

	private final FontType fontType;

	public FontTypeAwareCheckBoxUI(FontType fontType) {
		this.fontType = fontType;
	}

	public FontType getFontType() {
		return fontType;
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		applyFont(c);
	}

	private void applyFont(JComponent c) {
		Font font = fontType == null ? null : fontType.font();
		if (font != null && !font.equals(c.getFont())) {
			c.setFont(font);
		}
	}

	@Override
	public synchronized void paint(Graphics g, JComponent c) {
		applyFont(c);
		super.paint(g, c);
	}

}
