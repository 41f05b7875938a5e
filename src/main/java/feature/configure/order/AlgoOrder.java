package feature.configure.order;

import norrivio.Attribute;

import jfix.ColumnFilter;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/**
 * A value rule for the algo setting that applies only to orders of the algo type.
 */
final class AlgoOrder extends ValueOrder {
	/**
	 * Constructor
	 */
	AlgoOrder (Tag title) {
		super (title);
	}
	
	/**
	 * Get the value to compare in an OrderDefault.
	 */
	protected Object getValue (OrderDefault order) {
		return (order.getAlgo());
	}
	
	/**
	 * Copy the type value of order a to order b.
	 */
	public void copyTo (OrderDefault a, OrderDefault b) {
		b.setAlgo (a.getAlgo().booleanValue());
	}
	
	
    	/**
	 * Whether this modifier is applicable to the given order.
	 * Applicable only to orders of the algo type.
	 */
	public boolean isApplicable (OrderDefault order) {
		// An order type of null is no algo type instead of throwing.
		return ColumnFilter.isAlgoType(order.getOrderType());
	}
        
	
	/**
	 * Returns 1 for simulations, otherwise the result of the
	 * generic ValueOrder rules.
	 */
	public int resolve (OrderDefault a, OrderDefault b, OrderDefault c) {
		// The simulation test on c comes before the order type check on a.
		if (c.isSimulation()) {
			return 1;
		}
		return super.resolve (a, b, c);
	}

	public boolean appliesTo (Attribute<?> attribute) { return false; }
}
