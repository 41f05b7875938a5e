package feature.calendars.unified;

import feature.calendars.unified.UnifiedCalendarContent.UnifiedCalendarType;

/**
 * Runs once a calendar view has rebuilt its tables: shows the table of the calendar type that was
 * loaded.
 */
final class LoadedCallback implements Runnable {
    final UnifiedCalendarView view;
    private final UnifiedCalendarType calendarType;

    LoadedCallback(UnifiedCalendarView view, UnifiedCalendarType calendarType) {
        this.view = view;
        this.calendarType = calendarType;
    }

    @Override
    public void run() {
        UnifiedCalendarView.reloadOf(view, calendarType);
    }
}
