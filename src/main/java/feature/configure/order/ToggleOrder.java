package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/**
 * An OrderRule that handles toggle flags.
 */
final class ToggleOrder extends ValueOrder {
	/**
	 * Constructor
	 */
	ToggleOrder (Tag title) {
		super (title);
	}
	
	/**
	 * Get the toggle value to compare in an OrderDefault.
	 */
	protected Object getValue (OrderDefault order) {
		// Boxed so the generic rules can compare it by value.
		return new Boolean (order.isToggle());
	}
	
	/**
	 * Copy the toggle value of order a to order b.
	 */
	public void copyTo (OrderDefault a, OrderDefault b) {
		b.setToggle (a.isToggle());
	}

    /**
     * This rule never claims an Attribute type.
     */
    public boolean appliesTo (Attribute<?> attribute) { return false; }
}
