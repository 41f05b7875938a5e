/*
 * Editable combo that passes a value or the editor's current selection on to the base class only
 * when it is a valid receipt time pattern; anything else is silently ignored.
 */
package feature.formatter.rcpttime;

import veldaren.ComboItemsModel;
import veldaren.EditableCombo;

/**
 * Only accepts valid receipt time patterns
 */
class ReceiptTimeComboBox extends EditableCombo {
	final ReceiptTimePanel panel;

	ReceiptTimeComboBox(ReceiptTimePanel panel, ComboItemsModel model) {
		super(model);
		this.panel = panel;
	}

	@Override
	public void setValueChecked(Object model) {
		// Values that are not strings are dropped along with invalid patterns.
		if (model instanceof String && ReceiptTimeHelper.isValid((String) model)) {
			super.setValueChecked(model);
		}
	}

	@Override
	public void validateSelection() {
		if (ReceiptTimeHelper.isValid(getEditorText())) {
			super.validateSelection();
		}
	}
}
