package veldaren.plaf;

import feature.font.FontType;

/**
 * A font-type check box with its text and starting state given up front.
 */
public class CheckBoxComponent extends FontCheckBox {

	private static final long serialVersionUID = 1L;

	public CheckBoxComponent(String text, boolean selected, FontType fontType) {
		super(fontType);
		setText(text);
		setSelected(selected);
	}
}
