package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/**
 * An OrderRule that handles offset values.
 */
final class OffsetOrder extends ValueOrder {
	/**
	 * Constructor
	 */
	OffsetOrder (Tag title) {
		super (title);
	}
	
	/**
	 * Get the offset value to compare in an OrderDefault.
	 */
	protected Object getValue (OrderDefault order) {
		return order.getOffset();
	}
	
	/**
	 * Copy the offset value of order a to order b.
	 */
	public void copyTo (OrderDefault a, OrderDefault b) {
		b.setOffset (a.getOffset());
	}
	
	/**
	 * Whether this modifier is applicable to the given order.
	 * Offsets are applicable only to scalper orders.
	 */
	protected boolean isApplicable (OrderDefault order) {
		// Only scalper orders count; this replaces the generic check, so disabled scalper orders
		// still apply.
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

	/**
	 * This rule never claims an Attribute type.
	 */
	public boolean appliesTo (Attribute<?> attribute) { return false; }
}
