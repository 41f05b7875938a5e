package jalrorio.machingOrder;

import jtable.basic.CellContext;

/**
 * Runs on the event thread after the combo order changed while active: the matching order table
 * shows the new state and the transmit button follows it.
 */
class RunnableAdapter implements Runnable {
	final MatchingOrderDialog dialog;

	RunnableAdapter(MatchingOrderDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		CellContext model = MatchingOrderDialog.getTableModel(dialog);
		if (model != null) {
			model.fireTableDataChanged();
		}
		MatchingOrderDialog.refreshTransmitVisibility(dialog);
	}
}
