package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/**
 * An OrderRule that handles count values.
 */
final class CountOrder extends ValueOrder {
	/**
	 * Constructor
	 */
	CountOrder (Tag title) {
		super (title);
	}
	
	/**
	 * Get the count value to compare in an OrderDefault.
	 */
	protected Object getValue (OrderDefault order) {
		// Boxed so the generic rules can compare it by value.
		return new Integer (order.getCount());
	}
	
	/**
	 * Copy the count value of order a to order b.
	 */
	public void copyTo (OrderDefault a, OrderDefault b) {
		b.setCount (a.getCount());
	}
	
	/**
	 * Whether this modifier is applicable to the given order.
	 */
	protected boolean isApplicable (OrderDefault order) {
		// Only scalper orders count; this replaces the generic check, so a disabled scalper order
		// still applies.
		return order.isScalper();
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
