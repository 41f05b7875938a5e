package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/**
 * A value rule for the non-algo setting whose applicability adds an order type check to the
 * generic one.
 */
final class NonAlgoOrder extends ValueOrder {
	/**
	 * Constructor
	 */
	NonAlgoOrder (Tag title) {
		super (title);
	}
	
	/**
	 * Get the value to compare in an OrderDefault.
	 */
	protected Object getValue (OrderDefault order) {
		return order.getNonAlgo();
	}
	
	/**
	 * Copy the value of order a to order b.
	 */
	public void copyTo (OrderDefault a, OrderDefault b) {
		b.setNonAlgo(a.getNonAlgo());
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

	/**
	 * Applicable if generally applicable and the order type check
	 * for "NONALGO" passes.
	 */
	public boolean isApplicable (OrderDefault order) {
		// The generic disabled check runs first, so disabled orders never reach the order type
		// check.
		if (! super.isApplicable (order)) {
			return false;
		}
		return checkOrderType (order, "NONALGO");
	}

}
