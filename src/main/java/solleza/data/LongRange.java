/*
 * Half-open range of longs, with min inclusive and max exclusive as locate treats them, and both
 * ends settable. locate classifies a value against the range. compareTo builds on locate so that
 * overlapping ranges order as equal. intersect and union build new ranges from the two ranges'
 * ends.
 */
package solleza.data;

import jutils.FormatUtils;

public class LongRange implements Cloneable, Comparable<LongRange> {

	public static final int LOCATION_BELOW = 0;
	public static final int LOCATION_WITHIN = 1;
	public static final int LOCATION_ABOVE = 2;
	
	private static final int ORDER_LESS = -1;
	private static final int ORDER_EQUAL = 0;
	private static final int ORDER_GREATER = 1;

	private long min = Long.MIN_VALUE;
	private long max = Long.MAX_VALUE;
	
	/**
	 * Sets only the minimum; max stays Long.MAX_VALUE.
	 */
	public LongRange(long length) {
		min = length;
	}
	
	/**
	 * Sets only the maximum, and min stays Long.MIN_VALUE. The int argument only selects this
	 * overload over the one-argument form.
	 */
	public LongRange(long length, int dummy) {
		max = length;
	}
	
	public LongRange(long min, long max) {
		this.min = min;
		this.max = max;
	}
	
	public LongRange clone() {
		try {
			return (LongRange)super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
	
	/** The end of the range, just past its last value. */
	public long endMillis() {
		return max;
	}

	/** The last value within the range. */
	public long lastMillis() {
		return max == Long.MIN_VALUE ? max : max - 1;
	}

	public void setMin(long min) {
		this.min = min;
	}

	public void setMax(long max) {
		this.max = max;
	}

	/**
	 * For [10,20): 9 is below, 10 and 19 are within, and 20 is above.
	 */
	public int locate(long length) {
		if(length < min) {
			return LOCATION_BELOW;
		}
		if(min <= length && length < max) {
			return LOCATION_WITHIN;
		}
		return LOCATION_ABOVE;
	}

	@Override
	public int compareTo(LongRange range) {
		// overlapping ranges count as equal
		if(locate(range.getMin()) == LOCATION_WITHIN
		|| locate(range.lastMillis()) == LOCATION_WITHIN
		|| locate(range.getMin()) == LOCATION_BELOW && locate(range.getMax()) == LOCATION_ABOVE) {
			return ORDER_EQUAL;
		}
		if(locate(range.getMin()) == LOCATION_BELOW
		&& locate(range.getMax()) == LOCATION_BELOW) {
			return ORDER_GREATER;
		}
		if(locate(range.getMin()) == LOCATION_ABOVE
		&& locate(range.getMax()) == LOCATION_ABOVE) {
			return ORDER_LESS;
		}
		// Reached for a range that ends exactly at this min. With this range [10,20) and the other
		// [0,10), the other's max 10 is within rather than below, so the result is greater.
		return ORDER_GREATER;
	}
	
	public LongRange intersect(LongRange range) {
		if(range == null) {
			return null;
		}
		// Overlap is not checked: [0,5) and [10,20) give min 10 above max 5.
		return new LongRange(Math.max(getMin(), range.getMin()), Math.min(getMax(), range.getMax()));
	}

	public LongRange union(LongRange range) {
		if(range == null) {
			return this;
		}
		// The result covers any gap: [0,5) and [10,20) give [0,20). A null argument returns this
		// range itself, not a copy.
		return new LongRange(Math.min(getMin(), range.getMin()), Math.max(getMax(), range.getMax()));
	}

	@Override
	public String toString() {
		return "[" + FormatUtils.format(getMin()) + "," + FormatUtils.format(getMax()) + "]";
	}

	public long getMin() {
		return min;
	}

	public long getMax() {
		return max;
	}

	/**
	 * The subtraction wraps on overflow: a range from Long.MIN_VALUE to Long.MAX_VALUE gives -1.
	 */
	public long getLength() {
		return getMax() - getMin();
	}
}
