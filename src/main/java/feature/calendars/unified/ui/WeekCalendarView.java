package feature.calendars.unified.ui;

import feature.calendars.unified.ui.view.CalendarGridView;

/**
 * The week view of a calendar panel: one row of seven days, from the Sunday of the shown date.
 */
class WeekCalendarView extends CalendarGridView {

    final CalendarEventPanel owner;

    WeekCalendarView(CalendarEventPanel owner) {
        super(1);
        this.owner = owner;
    }
}
