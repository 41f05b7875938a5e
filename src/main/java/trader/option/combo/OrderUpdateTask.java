package trader.option.combo;

import jclient.Order;

/** Hands a change of the combo order to its panel. */
class OrderUpdateTask implements Runnable {
	final ComboOrderPanel owner;
	final Order order;

	OrderUpdateTask(ComboOrderPanel owner, Order order) {
		this.owner = owner;
		this.order = order;
	}

	@Override
	public void run() {
		ComboOrderPanel.orderChangedOf(owner, order);
	}
}
