package feature.blotter.columns;

import java.util.TimeZone;

import jutils.CalendarDate;

/** Formats shared by the blotter columns. */
public final class ColumnFormats {

    private ColumnFormats() {
    }

    /** The time of day in the local zone; empty when the time is unset. */
    public static String formatTime(CalendarDate time) {
        return CalendarDate.formatTime(time, TimeZone.getDefault(), false);
    }
}
