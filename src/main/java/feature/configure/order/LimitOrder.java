package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/**
 * An OrderRule that handles limit values.
 */
final class LimitOrder extends ValueOrder {
	/**
	 * Constructor
	 */
	LimitOrder (Tag title) {
		super (title);
	}
	
	/**
	 * Get the limit value to compare in an OrderDefault.
	 */
	protected Object getValue (OrderDefault order) {
		// Boxed so the generic rules can compare it by value.
		return new Integer (order.getLimit());
	}
	
	/**
	 * Copy the limit value of order a to order b.
	 */
	public void copyTo (OrderDefault a, OrderDefault b) {
		// No isApplicable override, so disabled orders are skipped by the generic rule.
		b.setLimit (a.getLimit());
	}
	
	/**
	 * Returns 1 for simulations, otherwise the result of the
	 * generic ValueOrder rules.
	 */
	public int resolve (OrderDefault a, OrderDefault b, OrderDefault c) {
		// The simulation test on c comes before any applicability test on a.
		if (c.isSimulation()) {
			return 1;
		}
		return super.resolve (a, b, c);
	}

	public boolean appliesTo (Attribute<?> attribute) { return false; }
}
