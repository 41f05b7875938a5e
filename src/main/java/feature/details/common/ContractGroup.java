package feature.details.common;

import jclient.Order;
import jclient.OrderChangeListener;

/**
 * Passes changes of the managed order on to the manager's observers, except those the manager
 * makes itself while it updates an attribute.
 */
class ContractGroup implements OrderChangeListener {
	private final OrderAttributeManager manager;

	ContractGroup(OrderAttributeManager manager) {
		this.manager = manager;
	}

	@Override
	public void orderChanged(Order order) {
		if (OrderAttributeManager.isUpdating(manager))
			return;
		if (OrderAttributeManager.getOrder(manager) != order)
			return;
		OrderAttributeManager.notifyObservers(manager, order);
	}
}
