package trader.option.combo;

import jclient.Order;

/** Makes a selected order the combo order panel's order. */
class CellValueCalculator implements Runnable {
	final ComboOrderPanel owner;
	final Order order;

	CellValueCalculator(ComboOrderPanel owner, Order order) {
		this.owner = owner;
		this.order = order;
	}

	@Override
	public void run() {
		if (order != null) {
			ComboOrderPanel.attachOrderOf(owner, order);
		}
	}
}
