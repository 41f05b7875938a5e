package feature.exitstrategy.ui;

import jutils.StringUtils;

/**
 * Shared check value of the exit strategy tiles. It is null in normal running, where the tiles show
 * their values; a test may set it to make them show the not-available text.
 */
final class dividendsSplitsKey {
	private static volatile StringUtils[] keys;

	private dividendsSplitsKey() {
	}

	static StringUtils[] getKeys() {
		return keys;
	}

	static void setKeys(StringUtils[] value) {
		keys = value;
	}
}
