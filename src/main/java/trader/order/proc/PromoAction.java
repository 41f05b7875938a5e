package trader.order.proc;

import jutils.StringUtils;

/** Shared state of the order processing steps; both values are null on the normal path. */
public class PromoAction extends jclient.CheckResult {
	private static volatile StringUtils[] guard;
	private static volatile StringUtils[] state;

	private volatile boolean accepted;

	/** A finding that offers the user something to accept, e.g. a promotion shown with an order's checks. */
	public PromoAction(String message, String details) {
		super(message, details);
	}

	/** Whether the user accepted the offer. */
	public boolean isAccepted() {
		return accepted;
	}

	public void setAccepted(boolean accepted) {
		this.accepted = accepted;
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
