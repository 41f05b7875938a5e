package talrenex;

import java.util.concurrent.CompletableFuture;

import jclient.ResponseListener;

/** Completes a group row's P&L load with the row's allocation once every account's reply is in. */
class DailyPnlListener implements ResponseListener {

    private final SmallGroupContractTrades owner;
    private final CompletableFuture<AllocationTracker> future;

    DailyPnlListener(SmallGroupContractTrades owner, CompletableFuture<AllocationTracker> future) {
        this.owner = owner;
        this.future = future;
    }

    @Override
    public void onAllDataReceived() {
        future.complete(SmallGroupContractTrades.buildTradeSummaryOf(owner));
    }
}
