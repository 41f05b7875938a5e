package jclient.record;

import jclient.RecordEvent;

/**
 * A record handle that takes every event of its record in one place: updates, price changes and
 * new market data all reach onEvent.
 */
public interface TransparentPanelFactory extends RecordHandle {

    /** Handles an event of the record. */
    void onEvent( RecordEvent event);

    @Override
    default void onRecordUpdate( RecordEvent event) {
        onEvent( event);
    }
}
