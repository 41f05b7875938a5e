package com.ib.nia.omed.view.seriesnav;

/**
 * Holds the mode switches read by the numeric input fields. In normal running the fields are
 * flipped (a valid value commits and hides the warning, the saved text follows the field) and not
 * direct (patterns, decimal places and parsed values are checked before use); the other settings
 * select the reduced branches.
 */
final class FlagCheck {

	private static boolean flipped = true;
	private static boolean direct = false;

	private FlagCheck() {
	}

	static boolean isFlipped() {
		return flipped;
	}

	static boolean isDirect() {
		return direct;
	}

	static void setFlipped(boolean value) {
		flipped = value;
	}

	static void setDirect(boolean value) {
		direct = value;
	}
}
