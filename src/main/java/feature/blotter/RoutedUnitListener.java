package feature.blotter;

import feature.blotter.RoutedUnitTracker.Aggregate;
import feature.blotter.RoutedUnitTracker.UnitType;

import java.util.List;

import jclient.ClientContext;
import jclient.Order;

/**
 * Told when routed units come and go, and able to ask for the units of an order.
 */
public interface RoutedUnitListener {

	void unitAdded(RoutedUnit unit);

	void unitRemoved(RoutedUnit unit);

	default void onUnitAdded(RoutedUnit unit) {
		unitAdded(unit);
	}

	default void onUnitRemoved(RoutedUnit unit) {
		unitRemoved(unit);
	}

	/** The order's units of the given types (all types when none given), grouped as asked. */
	default List<RoutedUnit> getRoutedUnits(ClientContext context, Order order, Aggregate aggregate, UnitType... types) {
		return RoutedUnitTracker.of(context).getUnits(order, aggregate, types);
	}
}
