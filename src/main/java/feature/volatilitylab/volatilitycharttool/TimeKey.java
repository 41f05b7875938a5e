package feature.volatilitylab.volatilitycharttool;

import feature.volatilitylab.base.XYValue;

import jutils.TransparentPanelFactory;

/**
 * One point of a volatility chart: a time in milliseconds and the volatility at that time.
 * Points order by time, and the distance between two points is the time between them.
 */
final class TimeKey implements XYValue<Long, Double>, TransparentPanelFactory<TimeKey, Long> {
    private final long time;
    private final double value;

    TimeKey(long time, double value) {
        this.time = time;
        this.value = value;
    }

    /** A key for the time alone, to look up the nearest point; its value is NaN. */
    static TimeKey of(long time) {
        return new TimeKey(time, Double.NaN);
    }

    @Override
    public Long getX() {
        return time;
    }

    @Override
    public Double getY() {
        return value;
    }

    @Override
    public Long distanceTo(TimeKey other) {
        return Math.abs(time - other.time);
    }

    @Override
    public int compareTo(TimeKey other) {
        return Long.compare(time, other.time);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TimeKey && ((TimeKey) other).time == time
                && Double.compare(((TimeKey) other).value, value) == 0;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(time) * 31 + Double.hashCode(value);
    }

    @Override
    public String toString() {
        return time + "=" + value;
    }
}
