package feature.calendars.unified;

import feature.calendars.shared.messages.CalendarEventMessage;
import feature.calendars.shared.meta.CalendarMetaEvent;

import jutils.Filter2;

/**
 * Accepts the event messages a calendar view shows for one event type: those of the type, and
 * unless all dates are shown, those posted on the selected day.
 */
final class EventFilter implements Filter2<CalendarEventMessage> {
    final UnifiedCalendarView view;
    private final CalendarMetaEvent metaEvent;
    private final CalendarContext calendarInfo;

    EventFilter(UnifiedCalendarView view, CalendarMetaEvent metaEvent, CalendarContext calendarInfo) {
        this.view = view;
        this.metaEvent = metaEvent;
        this.calendarInfo = calendarInfo;
    }

    @Override
    public boolean accepts(CalendarEventMessage message) {
        return message != null && UnifiedCalendarView.isEventVisible(message, metaEvent, calendarInfo);
    }
}
