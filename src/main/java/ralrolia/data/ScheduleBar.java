package ralrolia.data;

import jutils.Interval;

/**
 * One bar of a trading day's schedule: the time it covers and how much trading time of the day
 * went by before it.
 */
public class ScheduleBar {

	private final Interval interval;
	private final long liquidTimeBefore;

	public ScheduleBar(Interval interval, long liquidTimeBefore) {
		this.interval = interval;
		this.liquidTimeBefore = liquidTimeBefore;
	}

	public Interval getInterval() {
		return interval;
	}

	public long getStart() {
		return interval.getStart();
	}

	public long getEnd() {
		return interval.getEnd();
	}

	public long getDuration() {
		return interval.getDuration();
	}

	/** The trading time of the day before this bar, in milliseconds. */
	public long getLiquidTimeBefore() {
		return liquidTimeBefore;
	}

	/** The trading time of the day up to the end of this bar. */
	public long getLiquidTimeAfter() {
		return liquidTimeBefore + interval.getDuration();
	}

	@Override
	public String toString() {
		return interval + " after " + liquidTimeBefore;
	}
}
