package jclient;

/**
 * What a market data record tells its listeners: a plain event (a subscription started or ended,
 * the data froze at the close or went live again) or the record's state itself after an update.
 */
public interface RecordEvent {
    RecordEvent SUBSCRIBED = Kind.SUBSCRIBED;
    RecordEvent UNSUBSCRIBED = Kind.UNSUBSCRIBED;
    RecordEvent FROZEN = Kind.FROZEN;
    RecordEvent FROZEN_RESET = Kind.FROZEN_RESET;
    RecordEvent REALTIME = Kind.REALTIME;
    RecordEvent UPDATED = Kind.UPDATED;

    /** The kind of event; an updated record reports UPDATED or its last plain event. */
    Kind getKind();

    /** The tag logged and sent with the event, e.g. "frozen_reset". */
    String getTag();

    /** True for the events after which the record shows live data. */
    boolean isLive();

    /** The plain events. */
    enum Kind implements RecordEvent {
        SUBSCRIBED,
        UNSUBSCRIBED,
        FROZEN,
        FROZEN_RESET,
        REALTIME,
        UPDATED;

        @Override
        public Kind getKind() {
            return this;
        }

        @Override
        public String getTag() {
            return name().toLowerCase();
        }

        @Override
        public boolean isLive() {
            return this == REALTIME || this == FROZEN_RESET || this == SUBSCRIBED;
        }
    }
}
