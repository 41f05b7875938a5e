/*
 * Runs when the requested ideal model's snapshot arrives. It logs the snapshot and builds transfer
 * entries from the pending calculation, model name, model and snapshot. It sends those entries for
 * the active account, then completes the creation.
 */
package portfolio.model;

import jalrotor.models.Callback;

class IdealModelCreatedCallback
implements Callback<ModelSnapshot> {
    final IdealModelTimeoutTask task;

    IdealModelCreatedCallback(IdealModelTimeoutTask idealModelTimeoutTask) {
        this.task = idealModelTimeoutTask;
    }

    @Override
    public void execute(ModelSnapshot modelSnapshot) {
        MessageLog.log(modelSnapshot.describe());
        TransferEntries transferEntries = MessageLog.buildTransferEntries(this.task.pending.calculation, this.task.pending.modelName, this.task.pending.model, modelSnapshot);
        MessageLog.log(TransferEntries.describeOf(transferEntries));
        // Transfers go to whichever account is active in the model manager at the moment the
        // snapshot arrives.
        transferEntries.sendTransfers(MessageLog.getController().getModelManager().getActiveAccount().getId(), MessageLog.transferCallbackFor(this.task.pending.calculation));
        // completeCreation runs once sendTransfers returns, whether or not the transfer callback
        // has run yet.
        MessageLog.completeCreation(this.task.pending.calculation, this.task.pending.pending, this.task.pending.context, this.task.pending.modelName);
    }
}
