package jclient.record;

import jclient.RecordEvent;

/**
 * Told of the events of the market data records it listens to.
 */
public interface RecordListener {

    void onRecordEvent( RecordEvent event);
}
