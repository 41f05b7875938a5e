package feature.calendars.unified;

import java.util.Comparator;

/**
 * Orders events by date, and events of the same date by source priority and contract symbol.
 */
final class PrimaryEventComparator implements Comparator<CalendarEvent> {

    private final Comparator<CalendarEvent> byDate = new DateComparator();
    private final Comparator<CalendarEvent> byPriority = new PriorityComparator();

    @Override
    public int compare(CalendarEvent first, CalendarEvent second) {
        int result = byDate.compare(first, second);
        return result != 0 ? result : byPriority.compare(first, second);
    }
}
