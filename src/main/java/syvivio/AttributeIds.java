package syvivio;

/**
 * Session scopes order attributes are registered with when they do not name their own.
 */
public final class AttributeIds {

	/** The scope of attributes that follow the order's default session. */
	public static final SessionKind DEFAULT = SessionKind.DEFAULT;

	private AttributeIds() {
	}
}
