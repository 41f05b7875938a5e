package feature.calendars.unified.ui;

import java.util.function.Predicate;

import feature.calendars.unified.filters.CalendarFilterListener;
import feature.calendars.unified.filters.FilterEntry;

/**
 * Passes the values picked in the filter bar on to the filter area, which asks the calendar for
 * the events they pick.
 */
class FilterChangeListener implements CalendarFilterListener {
    final CalendarFilterArea area;

    FilterChangeListener(CalendarFilterArea area) {
        this.area = area;
    }

    @Override
    public void onFilterChanged(Predicate<FilterEntry> selection) {
        CalendarFilterArea.forwardPredicate(area, selection);
    }
}
