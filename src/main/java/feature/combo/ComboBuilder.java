package feature.combo;

import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the days of a schedule from "HHmm" opening and closing times, one day per yyyyMMdd date.
 */
public class ComboBuilder extends ComboBuilderBase {

    private final Map<Integer, DayRange> days = new TreeMap<>();

    /**
     * Adds a session from open to close on the day; a close at or before the open ends on the
     * next day. A day added with open false is kept as a closed day without the session.
     */
    public ComboBuilder addHours(String open, String close, int yyyymmdd, boolean isOpen) {
        DayRange day = days.computeIfAbsent(yyyymmdd, d -> new DayRange(dayOf(d)));
        if (isOpen) {
            jutils.CalendarDate start = timeOf(yyyymmdd, open);
            jutils.CalendarDate end = timeOf(yyyymmdd, close);
            if (!end.after(start)) {
                end.add(jutils.CalendarDate.DAY_OF_MONTH, 1);
            }
            day.add(new TimeRange(getTimeZone(), start, end));
        }
        return this;
    }

    /** The days added so far, in date order. */
    public DayRange[] build() {
        return days.values().toArray(new DayRange[0]);
    }
}
