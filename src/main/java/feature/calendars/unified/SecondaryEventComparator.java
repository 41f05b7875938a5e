package feature.calendars.unified;

import java.util.Comparator;

/**
 * Orders events by source priority and contract symbol, and events of the same contract by date.
 */
final class SecondaryEventComparator implements Comparator<CalendarEvent> {

    private final Comparator<CalendarEvent> byDate = new DateComparator();
    private final Comparator<CalendarEvent> byPriority = new PriorityComparator();

    @Override
    public int compare(CalendarEvent first, CalendarEvent second) {
        int result = byPriority.compare(first, second);
        return result != 0 ? result : byDate.compare(first, second);
    }
}
