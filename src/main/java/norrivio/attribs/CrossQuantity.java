package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.IntegerAttribute;
import norrivio.attribs.blotter.OmsCrossType;

import jclient.Order;

import syvivio.OrderType;
import syvivio.SessionKind;

import trader.common.ValidationException;
import trader.common.tag.Tag;

/**
 * Quantity crossed against the contra side; blank crosses the whole order.
 */
public class CrossQuantity extends IntegerAttribute {

	public static final CrossQuantity INSTANCE = new CrossQuantity();

	public CrossQuantity() {
		super(6396, SessionKind.ANY, SelectorCategory.CROSS, -1, true, "", new Tag("Cross_quantity"));
	}

	@Override
	public void applyValue(int value, Order order, OrderType orderType) throws ValidationException {
		// A set quantity must be positive and may not exceed the order's size.
		if (value == Integer.MAX_VALUE) {
			return;
		}
		double size = order == null || order.getSize() == null ? 0 : order.getSize().doubleValue();
		if (value <= 0 || (size > 0 && value > size)) {
			throw ValidationException.a("Invalid_cross_quantity");
		}
	}

	/** Shown on the ticket only while crossing is enabled for the session. */
	@Override
	public boolean isApplicable() {
		return OmsCrossType.isCrossingEnabled();
	}

	@Override
	public boolean isCrossApplicable() {
		return true;
	}
}
