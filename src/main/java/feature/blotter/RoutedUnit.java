package feature.blotter;

import feature.blotter.RoutedUnitTracker.UnitType;
import feature.destination.UnitField;

import jclient.ClientContext;

import talnozo.Fraction;

/**
 * A part of an order that went to one destination: a routed fill or a tracked child order.
 */
public interface RoutedUnit {

	/** The id of the order the unit belongs to. */
	long getId();

	Fraction getQuantity();

	/** The unit's share of its order's total size, in percent; Double.MAX_VALUE when unknown. */
	double getPercent();

	/** The unit's text for the field. */
	String describeFor(UnitField field);

	UnitType getUnitType();

	ClientContext getClient();

	/** The unit's text for the field; a null field gives the display text. */
	default String getText(UnitField field) {
		return describeFor(field == null ? UnitField.DISPLAY : field);
	}
}
