/*
 * Adapts a fill row to the routed-unit contract: id, quantity and text come straight from the row,
 * while percent and client are resolved through the listener's tracker via RoutedTracker.
 */
package feature.blotter;

import feature.blotter.RoutedUnitTracker.UnitType;
import feature.destination.UnitField;

import jclient.ClientContext;

import talnozo.Fraction;

import talrenex.DataRow;

/**
 * A routed fill seen as a unit of its order: the exchange it executed at, its size and price.
 */
class FillUnit implements RoutedUnit {
	final FillListener listener;
	final DataRow fill;

	FillUnit(final FillListener listener, final DataRow fill) {
		this.listener = listener;
		this.fill = fill;
	}

	@Override
	public long getId() {
		return fill.getOrderId();
	}

	@Override
	public Fraction getQuantity() {
		return fill.getQuantity();
	}

	@Override
	public double getPercent() {
		return RoutedTracker.computePercentOfFill(fill, getClient());
	}

	@Override
	public String describeFor(final UnitField field) {
		// A null exchange becomes empty, so the text never starts with null.
		final String exchange = fill.getExchange() == null ? "" : fill.getExchange();
		if (field == UnitField.UNIT) {
			return exchange;
		}
		// UNIT returns the exchange alone; DETAIL adds " @ price" and a bracketed exec id only
		// when one is non-empty; any other field stops at exchange and quantity.
		final StringBuilder text = new StringBuilder(exchange).append(' ').append(fill.getQuantity());
		if (field == UnitField.DETAIL) {
			text.append(" @ ").append(fill.getPrice());
			if (fill.getExecId() != null && !fill.getExecId().isEmpty()) {
				text.append(" [").append(fill.getExecId()).append(']');
			}
		}
		return text.toString();
	}

	@Override
	public UnitType getUnitType() {
		return UnitType.FILL;
	}

	@Override
	public ClientContext getClient() {
		return RoutedTracker.clientOf(listener.tracker);
	}
}
