package feature.clearing;

import jalrotor.def.AccountSpec;

import jutils.StringUtils;

import norrivio.attribs.Clearing;

/**
 * Takes the clearing chosen in the selection dialog: the matching clearing of the dialog's list
 * becomes the selected one, the combo shows it and the OK button is updated.
 */
class ClearingDialogListener implements ClearingGroup {
	final ClearingSelectionDialog dialog;

	ClearingDialogListener(ClearingSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void processClearing(Clearing clearing, String accKey, AccountSpec accountSpec,
			String accountName, String profile, boolean reAssignProfiles, String allocLabel) {
		ClearingItem match = null;
		for (ClearingItem item : ClearingSelectionDialog.getClearingData(dialog).getClearings()) {
			if (item.getKey().equals(clearing)
					&& (match == null || StringUtils.areEqual(item.getName(), accKey))) {
				match = item;
			}
		}
		ClearingSelectionDialog.setSelectedClearing(dialog, match);
		ClearingComboBox field = ClearingSelectionDialog.getClearingField(dialog);
		if (field != null && match != null) {
			field.getModel().setSelectedItem(match.getLabel());
		}
		ClearingSelectionDialog.invokeUpdateOkButton(dialog);
	}
}
