package feature.combo.neutral;

import java.util.Collection;

import javax.swing.DefaultComboBoxModel;

/**
 * The choices of one of the leg table's editors (expiries or strikes). The list is refilled as a
 * whole; no selection means the user has not chosen yet.
 */
class MarketplaceReimportCallback extends DefaultComboBoxModel
{
	/** Whether nothing is chosen. */
	boolean isUnselected() {
		return getSelectedItem() == null;
	}

	/** Drops every choice and the selection. */
	void clearItems() {
		removeAllElements();
		setSelectedItem(null);
	}

	/** Appends the values in their order, skipping those already listed. */
	void addItems(Collection values) {
		for (Object value : values) {
			if (getIndexOf(value) < 0) addElement(value);
		}
		// addElement selects the first element added to an empty list; the choice stays the user's
		setSelectedItem(null);
	}
}
