package cybezo.data.series;

/**
 * Switches of the series pair checks. In normal use the checks are initialized, so each check is
 * chosen by its token, and not suppressed, so every chosen field is compared.
 */
final class SeriesFlags {

	private static volatile boolean initialized = true;

	private static volatile boolean suppressed;

	private SeriesFlags() {
	}

	static boolean isInitialized() {
		return initialized;
	}

	static boolean isSuppressed() {
		return suppressed;
	}

	/** Sets whether the checks are suppressed; false in normal use. */
	static void hasActiveUnderlying(boolean suppress) {
		suppressed = suppress;
	}
}
