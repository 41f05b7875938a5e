package trader.order.proc;

/**
 * Advanced options of an order submission, beyond what may be modified, cancelled, replaced or
 * routed. Submissions that give none use the shared defaults.
 */
public final class AdvancedOrderOptions {

	private static final AdvancedOrderOptions DEFAULTS = new AdvancedOrderOptions();

	private AdvancedOrderOptions() {
	}

	/** The options used when a submission gives none. */
	public static AdvancedOrderOptions defaults() {
		return DEFAULTS;
	}
}
