package jclient;

import jclient.record.NodeFlags;

/**
 * Told of the changes of the market data records it listens to. A listener overrides
 * onRecordChanged to see every event, or recordChanged to see the record's state after updates.
 */
public interface RecordListener {

    /** An event of the record; events that carry the record's state go on to recordChanged. */
    default void onRecordChanged(RecordEvent event) {
        if (event instanceof NodeFlags) {
            recordChanged((NodeFlags) event);
        }
    }

    /** The record's state after an update; ignored unless overridden. */
    default void recordChanged(NodeFlags record) {
    }
}
