package feature.calendars.connection;

import feature.calendars.shared.messages.CalendarEventList;

/**
 * Receives the answer to a calendar events request: the events, or the error text.
 */
public interface EventDataResponseListener {

    void onSuccess(CalendarEventList events);

    void reportError(String errorMessage);
}
