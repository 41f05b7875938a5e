package feature.calendars.ui;

import feature.calendars.content.CalendarContent;
import feature.calendars.content.data.DateTimeValue;
import feature.calendars.content.data.EventDetail;

import jutils.StringUtils;

/**
 * One row of a calendar table: an entry of the calendar, or a row without an entry such as a
 * section heading or a summary.
 */
public class CalendarRow
{
    /** The flow state the calendar table helpers read; set, so they take their full branch. */
    private static StringUtils[] flags = new StringUtils[0];

    private final CalendarContent content;


    public CalendarRow(CalendarContent content)
    {
        this.content = content;
    }


    public static StringUtils[] getFlags()
    {
        return flags;
    }


    public static void setFlags(StringUtils[] newFlags)
    {
        flags = newFlags;
    }


    /** The entry the row shows; null for rows without one. */
    public CalendarContent getContent()
    {
        return content;
    }


    /** Whether the row heads a section rather than showing an entry. */
    public boolean isSection()
    {
        return false;
    }


    /** When the conference call of the row's event is held; null when the event has none. */
    public DateTimeValue getConferenceCall()
    {
        EventDetail event = content == null ? null : content.getEvent();
        return event == null ? null : event.getCallDate();
    }


    /** Whether the row's entry is a conference. */
    public boolean isConference()
    {
        return content != null && content.isConference();
    }
}
