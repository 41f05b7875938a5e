package feature.calendars.connection;

import feature.calendars.shared.meta.CalendarFilterSet;

/**
 * Callback contract for receiving calendar metadata.
 */
public interface MetaCallback {
    /**
     * QueueOwner turns these calls into completing or failing a CompletableFuture.
     */
    void onMetaReceived(CalendarFilterSet filterSet);

    void onFailure(String message);
}
