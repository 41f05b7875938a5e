package jclient.record;

import jclient.RecordEvent;

/**
 * Something that subscribes to a market data record and gets its updates.
 */
public interface RecordHandle {

    /** Whether the record may be kept alive, and served from a cache, after this handle leaves. */
    boolean keepAliveAllowed();

    /** Called for each event of the record; passes the event on to onRecordUpdate. */
    default void onUpdate( RecordEvent event) {
        onRecordUpdate( event);
    }

    /**
     * Handles an event of the record; passes it on to onRecordChanged (RecordBase passes it on to
     * onEvent first). onEvent is not a default here: RecordObserver has that default.
     */
    default void onRecordUpdate( RecordEvent event) {
        onRecordChanged( event);
    }

    /** Handles a change of the record; does nothing unless overridden. */
    default void onRecordChanged( RecordEvent event) {
    }

    /** Called when a price of the record changed; passes the event on to onUpdate. */
    default void onPriceUpdate( RecordEvent event) {
        onUpdate( event);
    }

    /** Called when new market data arrived; passes the event on to onUpdate. */
    default void onMarketData( RecordEvent event) {
        onUpdate( event);
    }
}
