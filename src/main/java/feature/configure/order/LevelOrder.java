package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/**
 * An OrderRule that handles level values.
 */
final class LevelOrder extends ValueOrder {
	/**
	 * Constructor
	 */
	LevelOrder (Tag title) {
		super (title);
	}
	
	/**
	 * Get the level value to compare in an OrderDefault.
	 */
	protected Object getValue (OrderDefault order) {
		return order.getLevel();
	}
	
	/**
	 * Copy the level value of order a to order b.
	 */
	public void copyTo (OrderDefault a, OrderDefault b) {
		b.setLevel (a.getLevel());
	}
	
	/**
	 * Whether this modifier is applicable to the given order.
	 * Levels are applicable for scalper orders only.
	 */
	protected boolean isApplicable (OrderDefault order) {
		// Only scalper orders count; this replaces the generic check, so disabled scalper orders
		// still apply.
		return order.isScalper();
	}
	
	/**
	 * Returns 1 for simulations and if a is not a scalper order,
	 * otherwise the result of the generic ValueOrder rules.
	 */
	public int resolve (OrderDefault a, OrderDefault b, OrderDefault c) {
		// The simulation test on c runs first.
		if (c.isSimulation()) {
			return 1;
		}
		// Either a simulation c or a non-scalper a alone yields 1 before the generic rules run.
		if (!a.isScalper()) {
			return 1;
		}
		return super.resolve (a, b, c);
	}

	public boolean appliesTo (Attribute<?> attribute) { return false; }
}
