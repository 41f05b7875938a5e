package feature.details.common;

import java.util.function.Consumer;

import jclient.Order;

import norrivio.algo.AlgoExchanges;
import norrivio.algo.AttributeEvaluator;

/**
 * Told when the algo definition of the manager's order arrived: the order's choices are checked
 * against it and the manager's observers are told.
 */
class AlgoDefinitionCallback implements Consumer<AlgoExchanges> {
	private final OrderAttributeManager manager;

	AlgoDefinitionCallback(OrderAttributeManager manager) {
		this.manager = manager;
	}

	@Override
	public void accept(AlgoExchanges exchanges) {
		Order order = OrderAttributeManager.getOrder(manager);
		if (exchanges != null)
			AttributeEvaluator.checkAttributes(order);
		OrderAttributeManager.notifyObservers(manager, exchanges);
	}
}
