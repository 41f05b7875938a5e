package feature.clearing;

import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;

import twslaunch.trader.common.document.ObservableDocument;

/**
 * The text of a clearing combo whose account is typed in: each edit becomes the account name of
 * the editable profile, and the full text is the tooltip of the owner, since the field may cut it.
 */
class TooltipPaneListener extends ObservableDocument {
	private static final long serialVersionUID = 1L;

	private final transient ClearingComboBox combo;
	private final transient JComponent tooltipOwner;

	TooltipPaneListener(ClearingComboBox combo, JComponent tooltipOwner) {
		this.combo = combo;
		this.tooltipOwner = tooltipOwner;
	}

	@Override
	protected void fireInsertUpdate(DocumentEvent e) {
		takeText();
		super.fireInsertUpdate(e);
	}

	@Override
	protected void fireRemoveUpdate(DocumentEvent e) {
		takeText();
		super.fireRemoveUpdate(e);
	}

	private void takeText() {
		String text;
		try {
			text = getText(0, getLength());
		} catch (javax.swing.text.BadLocationException ex) {
			return;
		}
		if (combo.getSource() instanceof EditableClearingProfile) {
			((EditableClearingProfile) combo.getSource()).setAccountName(text);
		}
		tooltipOwner.setToolTipText(text.isEmpty() ? null : text);
	}
}
