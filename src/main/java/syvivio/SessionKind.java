package syvivio;

/**
 * Which trading sessions an order attribute applies to.
 */
public enum SessionKind {
	/** Every session, regular and outside regular hours. */
	ALL,
	/** Any one session; the attribute does not depend on it. */
	ANY,
	/** Regular trading hours only. */
	STANDARD,
	/** The session the order defaults to. */
	DEFAULT,
	/** No session: the attribute is not sent. */
	NONE,
	/** Outside regular trading hours only. */
	a;

	public boolean includesRegular() {
		return this == ALL || this == ANY || this == STANDARD || this == DEFAULT;
	}

	public boolean includesExtended() {
		return this == ALL || this == ANY || this == a;
	}
}
