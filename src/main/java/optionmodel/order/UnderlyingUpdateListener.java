/*
 * Record listener that passes every update event to UnderlyingUpdater.onRecordUpdate together with
 * its owner, and holds no state beyond that owner.
 */
package optionmodel.order;

import jclient.RecordEvent;
import jclient.record.RecordBase;

class UnderlyingUpdateListener extends RecordBase {

    final UnderlyingUpdater owner;

    UnderlyingUpdateListener( UnderlyingUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onUpdate(RecordEvent s) {
        // forward record updates to the owner
        UnderlyingUpdater.onRecordUpdate(owner, s);
    }
}
