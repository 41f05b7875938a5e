package trader.order.newfa;

/** Shared state of the advisor allocation panels; 0 on the normal path. */
final class NewFaFlags {
	private static volatile int standard;
	private static volatile int override;

	private NewFaFlags() {
	}

	static int standardFlag() {
		return standard;
	}

	static int overrideFlag() {
		return override;
	}
}
