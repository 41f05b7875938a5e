package feature.calendars.ui;

import feature.calendars.content.CalendarContent;
import feature.calendars.content.data.DateTimeValue;
import feature.calendars.content.data.EventDetail;
import feature.calendars.shared.lib.DateTimeType;

/**
 * A calendar row showing one event; its start time decides the section it falls under.
 */
public class EventRow extends CalendarRow
{
    public EventRow(CalendarContent content)
    {
        super(content);
    }


    /** How precisely the event's start is known; DNS when the event has no start date. */
    public DateTimeType getDateTimeType()
    {
        EventDetail event = getContent() == null ? null : getContent().getEvent();
        DateTimeValue start = event == null ? null : event.getStartDate();
        return start == null || start.getType() == null ? DateTimeType.DNS : start.getType();
    }
}
