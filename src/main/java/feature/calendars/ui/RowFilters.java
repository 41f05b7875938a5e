package feature.calendars.ui;

import feature.calendars.content.data.DateTimeValue;
import feature.calendars.shared.lib.DateTimeType;

/**
 * Tests calendar tables use to sort their rows into sections.
 */
final class RowFilters
{
    private RowFilters()
    {
    }


    /** Whether a conference call is given: it has a date, and the date is supplied. */
    static boolean hasConferenceCall(DateTimeValue call)
    {
        return call != null && call.getDate() != null && call.getType() != DateTimeType.DNS;
    }
}
