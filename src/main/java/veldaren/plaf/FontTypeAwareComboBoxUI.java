package veldaren.plaf;

import java.awt.Font;

import javax.swing.JComponent;

import feature.font.FontType;

/**
 * Combo box UI that keeps the combo and its popup list in the font of a font type.
 */
public class FontTypeAwareComboBoxUI extends JtsComboBoxUI {

	private final FontType fontType;

	public FontTypeAwareComboBoxUI() {
		this(null);
	}

	public FontTypeAwareComboBoxUI(FontType fontType) {
		this.fontType = fontType;
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		Font font = fontType == null ? null : fontType.font();
		if (font != null) {
			c.setFont(font);
			updateFont();
		}
	}
}
