package feature.configure.order;

import belvalio.OrderDefault;

import jutils.StringUtils;

import trader.common.tag.Tag;

/**
 * An OrderRule that handles values.
 */
abstract class ValueOrder extends OrderRule {
	/**
	 * Constructor.
	 */
	public ValueOrder (Tag title) {
		super (title);
	}
	
	/**
	 * Get the value to compare in an OrderDefault. This is an
	 * Object since it has to work for any possible value.
	 */
	protected abstract Object getValue (OrderDefault order);
	
	/**
	 * Whether this modifier is applicable to the given order.
	 * For generic ValueOrders, this is false for disabled orders.
	 */
	protected boolean isApplicable (OrderDefault order) {
		// Disabled orders never take part under the generic rule; subclasses that override this
		// drop that check.
		if (order.isDisabled()) {
			return false;
		}
		return true;
	}
	
	/**
	 * Resolve the values of the orders a, b and c.
	 * Returns 1 if this modifier is not applicable to a or if
	 * b and c have equal values; otherwise 3 if c has the value
	 * of a, else 2.
	 */
	public int resolve (OrderDefault a, OrderDefault b, OrderDefault c) {
		// Only a is tested for applicability; when it fails, 1 is returned without reading b or c.
		if (! isApplicable (a)) {
			return 1;
		}
		Object b_value = getValue (b);
		Object c_value = getValue (c);
		if (StringUtils.equal (b_value, c_value)) {
			return 1;
		}
		
		// Reached only when b and c differ; then c is compared against a.
		return StringUtils.equal (c_value, getValue (a)) ? 3 : 2;
	}
	
	/**
	 * Whether a and b "match". This is the case if this modifier
	 * is not applicable to a or if their values compare as "equal".
	 */
	public boolean matches (OrderDefault a, OrderDefault b) {
		if (! isApplicable (a)) {
			return true;
		}
		Object b_value = getValue (b);
		Object a_value = getValue (a);

        // strings are compared in their comparable form
        if (a_value instanceof String || b_value instanceof String) {
            // If either value is a String, both go through toComparable first; resolve uses plain
            // equality instead.
            return StringUtils.equal(StringUtils.toComparable(a_value),
                                              StringUtils.toComparable(b_value));
        }
		
		return StringUtils.equal (b_value, a_value);
	}
}
