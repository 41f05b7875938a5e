package jclient.record;

import jclient.RecordEvent;

/**
 * A record handle that takes the events of its record as a record listener: every update of the
 * record reaches onRecordEvent.
 */
public abstract class RecordEventListener extends RecordBase implements RecordListener {

    @Override
    public abstract void onRecordEvent( RecordEvent event);

    @Override
    public void onRecordUpdate( RecordEvent event) {
        onRecordEvent( event);
    }
}
