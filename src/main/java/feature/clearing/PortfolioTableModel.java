package feature.clearing;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

import twslaunch.trader.common.document.KissChangeDocument;

/**
 * The text of a clearing combo that picks accounts: the user may type only while the combo
 * searches; otherwise the text is the chosen account as the combo sets it.
 */
class PortfolioTableModel extends KissChangeDocument {
	private static final long serialVersionUID = 1L;

	private final transient ClearingComboBox combo;

	PortfolioTableModel(ClearingComboBox combo) {
		this.combo = combo;
	}

	@Override
	public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
		setEditable(combo.isFlagSet());
		super.insertString(offset, text, attributes);
	}
}
