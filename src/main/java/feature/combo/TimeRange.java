package feature.combo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import jutils.CalendarDate;

/**
 * One trading session: from a start to an end time in milliseconds, shown in the exchange's zone.
 */
public class TimeRange {
    private final TimeZone zone;
    private final long start;
    private final long end;

    public TimeRange(TimeZone zone, CalendarDate open, CalendarDate close) {
        this(zone, open == null ? 0L : open.getTimeInMillis(), close == null ? 0L : close.getTimeInMillis());
    }

    private TimeRange(TimeZone zone, long start, long end) {
        this.zone = zone;
        this.start = start;
        this.end = end;
    }

    /** The exchange's zone the range is shown in; null for the local zone. */
    public TimeZone getZone() {
        return zone;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    /** Start of the session in milliseconds. */
    public long startTime() {
        return start;
    }

    public long getDuration() {
        return Math.max(0L, end - start);
    }

    /** True when the range covers no time. */
    public boolean isNull() {
        return end <= start;
    }

    /** True when the other range lies wholly inside this one. */
    public boolean contains(TimeRange other) {
        return other != null && start <= other.start && other.end <= end;
    }

    /** True when the time lies inside the range. */
    public boolean contains(long time) {
        return time >= start && time < end;
    }

    /** True when the two ranges share some time. */
    public boolean overlaps(long from, long to) {
        return start < to && from < end;
    }

    /** The same range moved by the offset. */
    public TimeRange shift(long offset) {
        return new TimeRange(zone, start + offset, end + offset);
    }

    /** "HH:mm-HH:mm" in the exchange's zone. */
    public String toDisplayString() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        if (zone != null) {
            format.setTimeZone(zone);
        }
        return format.format(new Date(start)) + "-" + format.format(new Date(end));
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TimeRange && ((TimeRange) obj).start == start && ((TimeRange) obj).end == end;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(start) * 31 + Long.hashCode(end);
    }

    @Override
    public String toString() {
        return toDisplayString();
    }
}
