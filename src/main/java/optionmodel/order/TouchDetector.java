package optionmodel.order;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.Order;

import optionmodel.TouchState;

/**
 * Tells whether the price of an order's contract touched the order's touch level: it keeps, for
 * each order, the side of the level the price was on at the last check, and reports a crossing
 * (or a price right at the level) as the side the price moved to.
 */
class TouchDetector {

	/** The side of the touch level each order's price was on at the last check, by order key. */
	private final Map<String, TouchState> sides = new ConcurrentHashMap<>();

	/** The keys of the orders whose price was right at the touch level at the last check. */
	private final Set<String> atLevel = ConcurrentHashMap.newKeySet();

	/** Forgets the order's last side, so its next check starts afresh. */
	void reset(Order order) {
		sides.remove(order.getKey());
		atLevel.remove(order.getKey());
	}

	/**
	 * Where the price stands against the touch level since the last check: UNCHANGED on the same
	 * side (and at the first check), ABOVE or BELOW once it crossed or reached the level; null
	 * while the price or the level is unknown.
	 */
	static TouchState evaluateTouch(TouchDetector model, Order order, double level, double price) {
		if (!isKnown(price) || !isKnown(level)) {
			return null;
		}
		String key = order.getKey();
		TouchState last = model.sides.get(key);
		TouchState side;
		if (price != level) {
			model.atLevel.remove(key);
		}
		if (price > level) {
			side = TouchState.ABOVE;
		} else if (price < level) {
			side = TouchState.BELOW;
		} else if (!model.atLevel.add(key)) {
			// Still at the level since the last check: the touch was already reported.
			return TouchState.UNCHANGED;
		} else {
			// At the level: touched from the side it was on, so it counts as the other side.
			side = last == TouchState.BELOW ? TouchState.ABOVE : TouchState.BELOW;
		}
		model.sides.put(key, side);
		if (last == null || last == side) {
			return TouchState.UNCHANGED;
		}
		return side;
	}

	/**
	 * The price the order's touch is judged by: the last price of its contract, else the middle of
	 * bid and ask; Double.MAX_VALUE while none is known.
	 */
	static double referencePrice(TouchDetector model, Order order) {
		Contract2 contract = order.getContract();
		InstrumentState quote = contract == null ? null : contract.getQuote();
		if (quote == null) {
			return Double.MAX_VALUE;
		}
		if (quote.hasLastPrice()) {
			return quote.getLastPrice();
		}
		if (quote.hasBid() && quote.hasAsk()) {
			return (quote.getBid() + quote.getAsk()) / 2;
		}
		return Double.MAX_VALUE;
	}

	private static boolean isKnown(double value) {
		return value != Double.MAX_VALUE && !Double.isNaN(value) && !Double.isInfinite(value);
	}
}
