package feature.clearing;

import feature.font.FontType;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.ComboPopup;

import veldaren.plaf.FontTypeAwareComboBoxUI;

/**
 * The look of a clearing combo under the application's own combo look: its font follows the
 * font type, and its popup is the clearing list.
 */
class FontTypeClearingComboUI extends FontTypeAwareComboBoxUI {
	private final ClearingComboBox combo;

	FontTypeClearingComboUI(ClearingComboBox combo, FontType fontType) {
		super(fontType);
		this.combo = combo;
	}

	@Override
	protected ComboPopup createPopup() {
		return new ClearingComboPopup(comboBox, combo.getListModel(), combo.getListener());
	}

	@Override
	public void setPopupVisible(JComboBox c, boolean v) {
		// Before any popup exists there is nothing to show or hide.
		if (popup != null) {
			((ClearingComboPopup) popup).setVisible(v);
		}
	}
}
