package feature.calendars.ui;

import java.util.Comparator;

/**
 * The source of a calendar table's rows: the container that shows them and the order they are
 * listed in.
 */
public interface CalendarModel<T extends CalendarRow> extends Comparator<T>
{
    CalendarContainer getContainer();
}
