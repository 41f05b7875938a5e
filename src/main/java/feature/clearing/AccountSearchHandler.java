package feature.clearing;

import twslaunch.trader.common.document.DocumentChangeHandler;
import twslaunch.trader.common.document.ObservableDocument;

import jutils.StringUtils;

/**
 * Follows the text of a searchable clearing combo: while the user types, the list shows only the
 * accounts matching the text and any message under the field is cleared.
 */
class AccountSearchHandler implements DocumentChangeHandler {
	private final ClearingComboBox combo;

	AccountSearchHandler(ClearingComboBox combo) {
		this.combo = combo;
	}

	@Override
	public void documentChanged(ObservableDocument document) {
		// Text set by the combo itself (a selection) is not a search.
		if (!combo.isFlagSet() || !combo.getTextField().isFocusOwner()) {
			return;
		}
		combo.setMessage(null);
		String text = combo.getTextField().getText();
		combo.getListModel().lookup(StringUtils.isEmpty(text) ? null : text.trim());
	}
}
