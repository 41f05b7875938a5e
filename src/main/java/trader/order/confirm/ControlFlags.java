package trader.order.confirm;

/** Shared state of the order confirmation panels; 0 on the normal path. */
final class ControlFlags {
	private static volatile int state;
	private static volatile int altState;

	private ControlFlags() {
	}

	static int state() {
		return state;
	}

	static int altState() {
		return altState;
	}
}
