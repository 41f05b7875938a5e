/*
 * Combo-box model of exactly one element, the selected account string, so the list always shows
 * the current value. A suffix can be set and is appended by buildValue; any new selection clears
 * it. Each selection change fires a contents change while the combo box's list-model events are
 * suppressed.
 */
package feature.clearing;

import feature.configure.AccountSpec2;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

import jutils.StringUtils;

class SelectableModel extends AbstractListModel<Object> implements ComboBoxModel<Object> {

	private final ClearingComboBox clearingComboBox;
	private final AccountList accounts;
	private String selectedValue;
	private String suffix = StringUtils.EMPTY;

	@Override
	public Object getSelectedItem() {
		return selectedValue;
	}

	public AccountList getAccounts() {
		return accounts;
	}

	public SelectableModel(ClearingComboBox clearingComboBox,
			AccountList accounts) {
		this.clearingComboBox = clearingComboBox;
		this.accounts = accounts;
	}

	@Override
	public void setSelectedItem(Object selectedItem) {
		StringUtils[] flags = ClearingStatus.getFlags();
		// With flags null, an AccountSpec2 is reduced to its account string; anything else is cast
		// to String.
		if (flags == null && selectedItem instanceof AccountSpec2) {
			selectedValue = ((AccountSpec2) selectedItem).account();
		} else {
			selectedValue = (String) selectedItem;
		}
		// A new selection drops any suffix set for the previous one.
		suffix = StringUtils.EMPTY;
		clearingComboBox.getListModel().setIgnoreEvents(true);
		fireContentsChanged(clearingComboBox, 0, 0);
		clearingComboBox.getListModel().setIgnoreEvents(false);
	}

	@Override
	public String getElementAt(int index) {
		return selectedValue;
	}

	@Override
	public int getSize() {
		return 1;
	}

	void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	String buildValue() {
		StringUtils[] flags = ClearingStatus.getFlags();
		if (flags == null && selectedValue == null)
			return null;
		// With ACC selected and suffix /2, the result is ACC/2; an empty suffix gives ACC. With
		// flags non-null, the suffix is never appended.
		if (flags == null)
			if (StringUtils.isEmpty(suffix))
				return selectedValue;
		return flags != null ? selectedValue : selectedValue + suffix;
	}

	static String getSuffix(SelectableModel selectableModel) {
		return selectableModel.suffix;
	}
}
