package veldaren.plaf;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

/**
 * Titled border of a panel, with the title in the given font.
 */
public class PanelTitledBorder extends TitleBorder {

	public PanelTitledBorder(String title, Font font) {
		super(title, font == null ? Font.PLAIN : font.getStyle());
		setBaseFont(font);
	}

	private Insets contentInsets;

	/** Extra space between the border and the panel's content; null for none. */
	public void setContentInsets(Insets insets) {
		contentInsets = insets == null ? null : (Insets) insets.clone();
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		Insets result = super.getBorderInsets(c, insets);
		if (contentInsets != null) {
			result.top += contentInsets.top;
			result.left += contentInsets.left;
			result.bottom += contentInsets.bottom;
			result.right += contentInsets.right;
		}
		return result;
	}
}
