package calrelor;

/**
 * The relay between the FIX client and the order routing server: which way a dispatcher carries
 * messages, and the settings dispatchers run with.
 */
final class CircuitDispatcher {

	private CircuitDispatcher() {
	}

	/** The way a dispatcher carries messages. */
	enum MessageDirection {
		FIX_CLIENT_TO_CCP,
		CCP_TO_FIX_CLIENT;

		boolean isToServer() {
			return this == FIX_CLIENT_TO_CCP;
		}
	}

	/** How a dispatcher logs: with verbose logging every message is written to the log. */
	static final class Settings {
		private final boolean verbose;

		Settings(boolean verbose) {
			this.verbose = verbose;
		}

		boolean isVerbose() {
			return verbose;
		}
	}
}
