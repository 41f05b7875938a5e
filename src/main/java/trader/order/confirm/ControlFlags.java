package trader.order.confirm;

/** Shared state of the order confirmation panels: state is 0 and altState non-zero on the normal path. */
final class ControlFlags {
	private static volatile int state;
	private static volatile int altState = 1;

	private ControlFlags() {
	}

	static int state() {
		return state;
	}

	static int altState() {
		return altState;
	}
}
