package ji18n.messages;

/**
 * Parsing switches read by TagPattern and TagMessages: state 0 reads the tag up to the "_^"
 * marker, and a non-zero mode compiles the text after the tag as the pattern.
 */
final class ControlFlags {

	private static volatile int state = 0;
	private static volatile int mode = 1;

	private ControlFlags() {
	}

	static int getState() {
		return state;
	}

	static int getMode() {
		return mode;
	}
}
