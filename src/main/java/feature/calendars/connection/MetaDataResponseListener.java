package feature.calendars.connection;

import feature.calendars.shared.meta.CalendarFilterSet;

/**
 * Receives the answer to a calendar metadata request: the event types and filters the calendar
 * offers, or the error text.
 */
public interface MetaDataResponseListener {

    void onSuccess(CalendarFilterSet metaData);

    void reportError(String errorMessage);
}
