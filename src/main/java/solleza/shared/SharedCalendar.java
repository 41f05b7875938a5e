package solleza.shared;

import jutils.CalendarDate;

import solleza.data.BaseSeries;
import solleza.settings.HowToShow;

/**
 * Time helpers shared by chart requests: aligning dates to bars and finding points by time.
 */
public final class SharedCalendar {

    private SharedCalendar() {
    }

    /**
     * Aligns a date to the bar boundary of the given bar setting: down to the bar start, or up to
     * the next boundary when {@code ceil} is set. Without a setting the date is returned as a copy.
     */
    public static CalendarDate alignDate(CalendarDate date, HowToShow howTo, boolean ceil) {
        if (date == null) {
            return null;
        }
        long millis = date.getTimeInMillis();
        if (howTo == null) {
            return new CalendarDate(millis);
        }
        long aligned = ceil ? howTo.ceilToBar(millis) : howTo.floorToBar(millis);
        // Bars the setting cannot align keep the original time.
        return new CalendarDate(aligned == Long.MAX_VALUE ? millis : aligned);
    }

    /**
     * The index of the first point at or after {@code startTime}; with a positive {@code limit},
     * no earlier than the start of the last {@code limit} points. Gives the series size when no
     * point qualifies.
     */
    public static int findIndex(long startTime, int limit, BaseSeries series) {
        if (series == null) {
            return 0;
        }
        int size = series.size();
        int lo = 0;
        int hi = size;
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            if (series.getPoint(mid).getTimestamp() < startTime) {
                lo = mid + 1;
            } else {
                hi = mid;
            }
        }
        if (limit > 0 && size - lo > limit) {
            lo = size - limit;
        }
        return lo;
    }
}
