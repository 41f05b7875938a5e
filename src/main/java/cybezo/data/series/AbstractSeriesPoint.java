package cybezo.data.series;

import java.util.Objects;

import jutils.Quantity;

/**
 * A point of a data series as seen from outside: when it is (start and end time, whether the
 * time carries a date), its price and its volume. Two points are equal when they cover the same
 * time span.
 */
public abstract class AbstractSeriesPoint {

	private final boolean hasDate;
	private long startTime;
	private long endTime;
	private Quantity volume;

	protected AbstractSeriesPoint(boolean hasDate, long startTime, long endTime, Quantity volume) {
		this.hasDate = hasDate;
		this.startTime = startTime;
		this.endTime = endTime;
		this.volume = volume == null ? Quantity.UNSET : volume;
	}

	protected AbstractSeriesPoint(AbstractSeriesPoint other) {
		this(other.hasDate, other.startTime, other.endTime, other.volume);
	}

	/** The point's price, or NaN while it has none. */
	public abstract double getPrice();

	/** Whether the point's times hold a calendar date, not only a time of day. */
	public boolean hasDate() {
		return hasDate;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	/** The time the point is drawn at: its end time. */
	public long getTime() {
		return endTime;
	}

	/** Moves the point to a new time span. */
	public void setTimes(long startTime, long endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public Quantity getVolume() {
		return volume;
	}

	public void setVolume(Quantity volume) {
		this.volume = volume == null ? Quantity.UNSET : volume;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof AbstractSeriesPoint)) {
			return false;
		}
		AbstractSeriesPoint other = (AbstractSeriesPoint) o;
		return hasDate == other.hasDate && startTime == other.startTime && endTime == other.endTime;
	}

	@Override
	public int hashCode() {
		return Objects.hash(hasDate, startTime, endTime);
	}
}
