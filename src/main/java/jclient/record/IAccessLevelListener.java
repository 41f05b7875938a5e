package jclient.record;

/**
 * The market data access changes the server reports for a record.
 */
public interface IAccessLevelListener {

    /** What happened to the access. */
    enum Action implements veldaren.wintab.WintabEvent {
        /** The requested access was granted. */
        CONFIRMED,
        /** Only delayed data is allowed and it is preferred to none. */
        DELAYED_PREFERRED,
        /** The access was reset; the record is subscribed again. */
        RESET,
        /** The server has no data for the record. */
        NO_DATA,
        /** The request was refused. */
        REJECTED,
        /** The subscription ended. */
        DESUBSCRIBE
    }

    /** Told of what happened to the access of the record it watches; a listener that watches through other calls leaves it. */
    default void onAccessLevel(Action action) {
    }
}
