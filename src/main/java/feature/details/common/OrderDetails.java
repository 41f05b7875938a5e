package feature.details.common;

import java.util.ArrayList;
import java.util.List;

import jclient.Order;

/**
 * The details of an order as a form shows them: the manager of its attributes and the things
 * that changed since the form was last refreshed.
 */
public class OrderDetails {
	private final OrderAttributeManager manager;
	private final List<Object> changes = new ArrayList<>();

	public OrderDetails(OrderAttributeManager manager) {
		this.manager = manager;
	}

	public OrderAttributeManager getManager() {
		return manager;
	}

	public Order getOrder() {
		return manager.getOrder();
	}

	/** The algo the order uses. */
	public AlgoState getAlgoState() {
		return new AlgoState(getOrder().getAlgoName());
	}

	/** Notes a changed thing, e.g. an attribute. */
	public synchronized void markChanged(Object changed) {
		if (changed != null)
			changes.add(changed);
	}

	/** Whether something of the key's kind changed since the changes were last cleared. */
	public synchronized boolean hasChanged(DetailKey key) {
		for (Object changed : changes)
			if (key.covers(changed))
				return true;
		return false;
	}

	public synchronized void clearChanges() {
		changes.clear();
	}

	/** The algo an order uses, by name; empty where it uses none. */
	public static final class AlgoState {
		private final String algoName;

		public AlgoState(String algoName) {
			this.algoName = algoName == null ? "" : algoName;
		}

		public String getAlgoName() {
			return algoName;
		}
	}
}
