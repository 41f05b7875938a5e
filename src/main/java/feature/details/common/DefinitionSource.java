package feature.details.common;

import jclient.Order;

/** Tells whether the algo definition an order needs has been loaded. */
class DefinitionSource {
	private final Order order;

	DefinitionSource(Order order) {
		this.order = order;
	}

	/** An order without an algo needs no definition; an algo order needs its exchanges. */
	boolean isLoaded() {
		String algo = order.getAlgoName();
		if (algo == null || algo.isEmpty())
			return true;
		return order.getAlgoExchanges(algo) != null;
	}
}
