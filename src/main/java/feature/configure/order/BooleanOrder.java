package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/**
 * An OrderRule that handles boolean flags.
 */
final class BooleanOrder extends ValueOrder {
	/**
	 * Constructor
	 */
	BooleanOrder (Tag title) {
		super (title);
	}
	
	/**
	 * Get the flag value to compare in an OrderDefault.
	 */
	protected Object getValue (OrderDefault order) {
		// Boxed so the generic rules can compare it with StringUtils.equal.
		return new Boolean (order.isBooleanValue());
	}
	
	/**
	 * Copy the flag value of order a to order b.
	 */
	public void copyTo (OrderDefault a, OrderDefault b) {
		b.setBooleanValue (a.isBooleanValue());
	}

    /**
     * This rule never claims an Attribute type.
     */
    public boolean appliesTo (Attribute<?> attribute) { return false; }
}
