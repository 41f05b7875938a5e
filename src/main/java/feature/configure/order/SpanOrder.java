package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/**
 * An OrderRule that handles span values.
 */
final class SpanOrder extends ValueOrder {
	/**
	 * Constructor
	 */
	SpanOrder (Tag title) {
		super (title);
	}
	
	/**
	 * Get the span value to compare in an OrderDefault.
	 */
	protected Object getValue (OrderDefault order) {
		// Compared with StringUtils.equal; in matches, String values are compared in their
		// comparable form.
		return order.getSpan();
	}
	
	/**
	 * Copy the span value of order a to order b.
	 */
	public void copyTo (OrderDefault a, OrderDefault b) {
		b.setSpan (a.getSpan());
	}
	
	/**
	 * Whether this modifier is applicable to the given order.
	 * Spans are applicable for any order.
	 */
	protected boolean isApplicable (OrderDefault order) {
		// Always applies, so unlike the generic rule, disabled orders are compared too.
		return true;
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
