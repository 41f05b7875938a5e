package feature.blotter;

import feature.blotter.RoutedUnitTracker.Aggregate;
import feature.blotter.RoutedUnitTracker.UnitType;

import java.util.Comparator;
import java.util.List;

import jclient.ClientContext;
import jclient.Order;

/**
 * Told when routed units come and go, and able to ask for the units of an order.
 */
public interface RoutedUnitListener {

	/** The order units are listed in: the largest quantity first, then by text. */
	Comparator<RoutedUnit> ROUTED_UNIT_ORDER = Comparator
			.comparing((RoutedUnit unit) -> unit.getQuantity() == null ? 0 : unit.getQuantity().toDouble(), Comparator.reverseOrder())
			.thenComparing(unit -> String.valueOf(unit.getText(null)));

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
