package feature.combo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jutils.CalendarDate;

/**
 * The sessions of one day, in the order they were added. The date is midnight of the day in the
 * exchange's zone.
 */
public class DayRange implements Iterable<TimeRange> {
    private final CalendarDate date;
    private final List<TimeRange> sessions = new ArrayList<>();

    public DayRange(CalendarDate date) {
        this.date = date;
    }

    public CalendarDate getDate() {
        return date;
    }

    /** The day as yyyyMMdd. */
    public String getDateString() {
        return String.format("%04d%02d%02d", date.get(CalendarDate.YEAR), date.get(CalendarDate.MONTH) + 1,
                date.get(CalendarDate.DAY_OF_MONTH));
    }

    public void add(TimeRange range) {
        sessions.add(range);
    }

    public TimeRange get(int index) {
        return sessions.get(index);
    }

    public TimeRange remove(int index) {
        return sessions.remove(index);
    }

    public void clear() {
        sessions.clear();
    }

    public int size() {
        return sessions.size();
    }

    public boolean isEmpty() {
        return sessions.isEmpty();
    }

    public int sessionCount() {
        return sessions.size();
    }

    public TimeRange session(int index) {
        return sessions.get(index);
    }

    /** True when the day has a session of some length. */
    public boolean isOpen() {
        for (TimeRange range : sessions) {
            if (!range.isNull()) {
                return true;
            }
        }
        return false;
    }

    public boolean isClosed() {
        return !isOpen();
    }

    /** Total length of the sessions in milliseconds. */
    public long getDuration() {
        long total = 0L;
        for (TimeRange range : sessions) {
            total += range.getDuration();
        }
        return total;
    }

    /** A copy with its own session list. */
    DayRange copy() {
        DayRange copy = new DayRange(date.copy());
        copy.sessions.addAll(sessions);
        return copy;
    }

    @Override
    public Iterator<TimeRange> iterator() {
        return sessions.iterator();
    }

    @Override
    public String toString() {
        return getDateString() + sessions;
    }
}
