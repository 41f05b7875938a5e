/*
 * When a deep record reports a state change, this casts it to DeepRecord and queues a
 * DeepDataResubscribeTask for its contract on the executor reached through the parent task's
 * manager.
 */
package jclient.record;

import jclient.BaseRecord;
import jclient.Contract2;
import jclient.DeepRecord;

class DeepDataDesubscribeListener implements RecordStateListener {
    final DeepDataResetTask parent;

    DeepDataDesubscribeListener(DeepDataResetTask resetTask) {
        parent = resetTask;
    }

    @Override
    public void onStateChanged(BaseRecord record) {
        Contract2 subscription = ((DeepRecord) record).getContract();
        RecordOwner.getContext(parent.manager).getExecutor().execute(new DeepDataResubscribeTask(this, subscription));
    }
}
