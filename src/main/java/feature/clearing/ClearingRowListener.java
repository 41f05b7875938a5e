package feature.clearing;

/**
 * Closes the clearing dialog once a row has been chosen, unless the panel is already closed.
 */
class ClearingRowListener implements ClearingModel.RowListener {
	final ClearingDialogPanel panel;
	final ClearingDialog dialog;

	ClearingRowListener(ClearingDialogPanel panel, ClearingDialog dialog) {
		this.panel = panel;
		this.dialog = dialog;
	}

	@Override
	public void rowSelected(ClearingItem item) {
		if (!ClearingDialogPanel.isClosed(panel)) {
			dialog.close();
		}
	}
}
