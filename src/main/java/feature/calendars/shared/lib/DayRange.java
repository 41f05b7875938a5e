package feature.calendars.shared.lib;

import java.time.LocalDate;
import java.time.ZoneId;

/**
 * The whole days from one date to another, both included, in the viewer's zone: the date range a
 * calendar query asks for.
 */
public class DayRange extends CalendarDateRange {

    public DayRange(LocalDate from, LocalDate to, ZoneId zone) {
        super(from, to, zone);
    }
}
