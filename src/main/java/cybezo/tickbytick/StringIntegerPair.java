/*
 * Pairs a string key with an integer; getValue unboxes the integer, so a null second element
 * throws NullPointerException.
 */
package cybezo.tickbytick;

import jutils.IntPair;

class StringIntegerPair extends IntPair<String, Integer> {

	StringIntegerPair(final String startAt, final Integer rtTickerId) {
		super(startAt, rtTickerId);
	}

	String getKey() {
		return getFirst();
	}

	public Integer getValue() {
		return getSecond().intValue();
	}

}
