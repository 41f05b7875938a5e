package feature.clearing;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.ComboPopup;

import com.sun.java.swing.plaf.motif.MotifComboBoxUI;

/**
 * The look of a clearing combo under the Motif look: its popup is the clearing list.
 */
class MotifClearingComboUI extends MotifComboBoxUI {
	private final ClearingComboBox combo;

	MotifClearingComboUI(ClearingComboBox combo) {
		this.combo = combo;
	}

	@Override
	protected ComboPopup createPopup() {
		return new ClearingComboPopup(comboBox, combo.getListModel(), combo.getListener());
	}

	@Override
	public void setPopupVisible(JComboBox c, boolean v) {
		if (popup != null) {
			((ClearingComboPopup) popup).setVisible(v);
		}
	}
}
