package twslaunch.trader.common;

import jclient.record.RecordHandle;

/**
 * Told when the record it watches was updated (see RecordHandle.onRecordUpdate).
 */
public interface UpdateListener extends RecordHandle {
}
