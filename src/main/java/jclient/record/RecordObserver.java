package jclient.record;

import jclient.RecordEvent;

/**
 * Told of the events of a market data record.
 */
public interface RecordObserver {

    /** Called for each event; does nothing unless overridden. */
    default void onEvent( RecordEvent event) {
    }

    /** Called for each event of the record; passes it on to onEvent. */
    default void onRecordEvent( RecordEvent event) {
        onEvent( event);
    }
}
