/*
 * Wraps a MessagesCallback and copies the length-limited flag of the originating
 * CalendarDataMessage onto each delivered event list before forwarding it. Failures pass through
 * unchanged.
 */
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
        // The flag is only ever set to true here and never cleared, so a list that is already
        // marked stays marked.
        if (this.flagSource.isLengthLimited()) {
            messages.setLengthLimited(true);
        }
        this.delegate.onMessages(messages);

    }

    @Override
    public void onFailure(String message) {
        this.delegate.onFailure(message);
    }
}
