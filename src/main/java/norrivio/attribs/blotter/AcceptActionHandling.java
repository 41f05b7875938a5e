package norrivio.attribs.blotter;

/**
 * Whether the accept action of an incoming ticket has been handled, so it is not run twice.
 */
public enum AcceptActionHandling {
	/** The accept action has not run yet. */
	PENDING,
	/** The accept action ran. */
	HANDLED
}
