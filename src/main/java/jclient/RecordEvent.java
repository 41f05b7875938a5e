package jclient;

/**
 * What happened to a market data record: a subscription started or ended, the data froze at the
 * close or went live again.
 */
public enum RecordEvent {
    SUBSCRIBED,
    UNSUBSCRIBED,
    FROZEN,
    FROZEN_RESET,
    REALTIME,
    UPDATED;

    /** The tag logged and sent with the event, e.g. "frozen_reset". */
    public String getTag() {
        return name().toLowerCase();
    }

    /** True for the events after which the record shows live data. */
    public boolean isLive() {
        return this == REALTIME || this == FROZEN_RESET || this == SUBSCRIBED;
    }
}
