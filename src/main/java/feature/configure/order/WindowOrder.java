package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/**
 * An OrderRule that handles window values.
 */
final class WindowOrder extends ValueOrder {
	/**
	 * Constructor
	 */
	WindowOrder (Tag title) {
		super (title);
	}
	
	/**
	 * Get the window value to compare in an OrderDefault.
	 */
	protected Object getValue (OrderDefault order) {
		return order.getWindow();
	}
	
	/**
	 * Copy the window value of order a to order b.
	 */
	public void copyTo (OrderDefault a, OrderDefault b) {
		b.setWindow (a.getWindow());
	}
	
	/**
	 * Whether this modifier is applicable to the given order.
	 * Applicable only with the advanced flag set and for advanced orders.
	 */
	protected boolean isApplicable (OrderDefault order) {
		// Needs both the global advanced flag and the order's own advanced flag; the generic
		// disabled check does not apply here.
		if (OrderAttributeSets.isAdvancedFlag() && order.isAdvanced()) {
			return true;
		}
		return false;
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
