package feature.combo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Texts of a trading day's opening and closing times, in the exchange's zone.
 */
public final class HoursBuilder {

    private HoursBuilder() {
    }

    /** Time the first session of the day opens; empty for a closed day. */
    public static String openText(boolean withZone, DayRange day) {
        TimeRange first = firstSession(day);
        return first == null ? "" : format(first.getStart(), first.getZone(), withZone);
    }

    /** Time the last session of the day closes; empty for a closed day. */
    public static String closeText(boolean withZone, DayRange day) {
        TimeRange last = null;
        if (day != null) {
            for (TimeRange range : day) {
                if (!range.isNull()) {
                    last = range;
                }
            }
        }
        return last == null ? "" : format(last.getEnd(), last.getZone(), withZone);
    }

    private static TimeRange firstSession(DayRange day) {
        if (day != null) {
            for (TimeRange range : day) {
                if (!range.isNull()) {
                    return range;
                }
            }
        }
        return null;
    }

    /** "HH:mm", followed by the zone's short name when asked. */
    private static String format(long time, TimeZone zone, boolean withZone) {
        SimpleDateFormat format = new SimpleDateFormat(withZone ? "HH:mm z" : "HH:mm");
        if (zone != null) {
            format.setTimeZone(zone);
        }
        return format.format(new Date(time));
    }
}
