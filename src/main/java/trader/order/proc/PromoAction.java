package trader.order.proc;

import jutils.StringUtils;

/** Shared state of the order processing steps; both values are null on the normal path. */
public final class PromoAction {
	private static volatile StringUtils[] guard;
	private static volatile StringUtils[] state;

	private PromoAction() {
	}

	/** The state the step callbacks check; null on the normal path. */
	public static StringUtils[] guard() {
		return guard;
	}

	/** The state the order checks and confirmations check; null on the normal path. */
	public static StringUtils[] state() {
		return state;
	}
}
