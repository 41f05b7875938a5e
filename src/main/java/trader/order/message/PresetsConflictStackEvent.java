package trader.order.message;

/** The changes of a conflict stack that its listeners are told of. */
public final class PresetsConflictStackEvent {
	/** What changed. */
	public enum Type {
		/** The order of the stack was replaced. */
		ORDER,
		/** Fields of the order changed. */
		ORDER_ATTRIBUTES,
		/** Messages were added or removed. */
		MESSAGES
	}

	private PresetsConflictStackEvent() {
	}
}
