package feature.calendars.connection;

import feature.calendars.shared.messages.CalendarEventList;

/**
 * Forwards messages to the delegate and marks them length-limited when the request was.
 */
class FlaggingCallback implements MessagesCallback {
    final MessagesCallback delegate;
    final CalendarDataMessage flagSource;
    final ConnectionState owner;

    FlaggingCallback(ConnectionState owner, MessagesCallback delegate, CalendarDataMessage flagSource) {
        this.owner = owner;
        this.delegate = delegate;
        this.flagSource = flagSource;
    }

    @Override
    public void onMessages(CalendarEventList messages) {
        // The length-limited mark is set after the delegate returns, so the delegate itself sees
        // the list without it.
        this.delegate.onMessages(messages);
        if (this.flagSource.isLengthLimited()) {
            messages.setLengthLimited(true);
        }

    }

    @Override
    public void onFailure(String message) {
        // Failures pass through unchanged, and nothing is marked.
        this.delegate.onFailure(message);
    }
}
