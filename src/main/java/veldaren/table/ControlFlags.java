package veldaren.table;

/**
 * Switches that select the alternative branches of the table rows' rendering and listener
 * handling; both are zero in normal use.
 */
final class ControlFlags {

	private static volatile int mode;
	private static volatile int altMode;

	private ControlFlags() {
	}

	static int mode() {
		return mode;
	}

	static int altMode() {
		return altMode;
	}

	static void setMode(int value) {
		mode = value;
	}

	static void setAltMode(int value) {
		altMode = value;
	}
}
