package feature.calendars.connection;

import feature.calendars.shared.messages.CalendarEventList;

/**
 * Callback contract for delivering calendar message batches.
 */
public interface MessagesCallback {
    /**
     * Several implementations here wrap another MessagesCallback and forward to it.
     */
    void onMessages(CalendarEventList messages);

    void onFailure(String message);
}
