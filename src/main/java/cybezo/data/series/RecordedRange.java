package cybezo.data.series;

import org.jfree.data.Range;

/**
 * One value range a series recorded through addRange, with the time it was recorded.
 */
public final class RecordedRange {

	private final Range range;
	private final long recordedAt;

	RecordedRange(Range range) {
		this.range = range;
		this.recordedAt = System.currentTimeMillis();
	}

	/** The recorded range of values. */
	public Range getRange() {
		return range;
	}

	/** When the range was recorded, in milliseconds. */
	public long getRecordedAt() {
		return recordedAt;
	}

	@Override
	public String toString() {
		return "range " + range + " at " + recordedAt;
	}
}
