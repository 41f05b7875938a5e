package jclient.record;

import jclient.BaseRecord;

/**
 * Notified with the BaseRecord whose state has changed.
 */
public interface RecordStateListener {

    void onStateChanged(BaseRecord contract);
}
