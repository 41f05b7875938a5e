package veldaren.plaf;

import java.awt.Font;

import javax.swing.JCheckBox;

import feature.font.FontType;

/**
 * A check box drawn in the font of a font type, following the type's font whenever the look
 * is renewed.
 */
public class FontCheckBox extends JCheckBox {

	private static final long serialVersionUID = 1L;

	private final FontType fontType;

	public FontCheckBox(FontType fontType) {
		this.fontType = fontType;
		setOpaque(false);
		applyFont();
	}

	public FontType getFontType() {
		return fontType;
	}

	@Override
	public void updateUI() {
		super.updateUI();
		applyFont();
	}

	private void applyFont() {
		if (fontType == null) {
			return;
		}
		Font font = fontType.getFont();
		if (font != null) {
			setFont(font);
		}
	}
}
