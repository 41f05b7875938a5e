/*
 * Record listener for the option model cache that passes every update event to
 * EquityOptionModelCache.onRecordUpdate, with its owner as first argument.
 */
package optionmodel.order;

import jclient.RecordEvent;
import jclient.record.RecordBase;

class OptionUpdateListener extends RecordBase {

    final EquityOptionModelCache owner;

    OptionUpdateListener(EquityOptionModelCache owner) {
        this.owner = owner;
    }

    @Override
    public void onUpdate(RecordEvent s) {
        // forward record updates to the owner
        EquityOptionModelCache.onRecordUpdate(owner, s);
    }
}
