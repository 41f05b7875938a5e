/*
 * A RecordBase that ignores every event passed to onEvent.
 */
package feature.mdbuttons;

import jclient.RecordEvent;
import jclient.record.RecordBase;

final class EmptyRecordBase extends RecordBase {
    @Override
    public void onEvent(RecordEvent evt) {

    }
}
