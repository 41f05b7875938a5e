package feature.calendars.unified.filters;

import java.util.function.Predicate;

/**
 * Told when the user changes the values picked in a calendar filter; the predicate accepts the
 * entries now picked.
 */
public interface CalendarFilterListener {

    void onFilterChanged(Predicate<FilterEntry> selection);
}
