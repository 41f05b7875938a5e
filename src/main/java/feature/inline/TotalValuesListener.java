/*
 * Receives partition updates for a SummaryRequestor. Each update becomes the owner's current table
 * and is asked for the owner's pnl kinds. Its total partition is then wired to the owner's
 * refresher, and finally the table is started.
 */
package feature.inline;

import feature.partitions.ClickTraderTableModel;
import feature.partitions.Portfolio;
import feature.partitions.PartitionEvent;
import feature.partitions.PartitionListener;

import jutils.thread.TaskCallable;
import jutils.thread.TaskFuture;

class TotalValuesListener implements PartitionListener {
    final SummaryRequestor owner;

    TotalValuesListener(SummaryRequestor owner) {
        this.owner = owner;
    }

    @Override
    public void onUpdate(Portfolio partitions) {
        // Updates that arrive after the owner's dispose are dropped, so no new table is stored or
        // started.
        if(SummaryRequestor.getDisposedFlag(owner).get()) {
            return;
        }
        // Storing the table first lets the owner's lookups see it; the cast throws unless the
        // update is a ClickTraderTableModel.
        SummaryRequestor.setPartitions(this.owner, ((ClickTraderTableModel)partitions));
        partitions.requestPnl(SummaryRequestor.getPnlKinds(), null);
        partitions.getTotal().setRefresher(SummaryRequestor.getPartitionKey(owner));

        partitions.start();
    }

    @Override
    public void onEvent(PartitionEvent event){}

    @Override
    public boolean isDisposed(){
        // Reflects the owner's disposed flag rather than any state of its own.
        return SummaryRequestor.getDisposedFlag(owner).get();
    }

    @Override
    public void onExpired(){
    }

    @Override
    public TaskFuture<Object> createFuture(TaskCallable<Object> callable) {
        return null;
    }

    @Override
    public boolean isBlocking() {
        return false;
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public String toString() {
        return "ModelTotalValuesProvider for " + SummaryRequestor.getPnlSource(owner);
    }
}
