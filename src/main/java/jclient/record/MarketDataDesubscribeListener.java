/*
 * When a contract reports back during the market data reset, this queues a
 * MarketDataResubscribeTask for it on the reset manager's executor.
 */
package jclient.record;

import jclient.Contract2;

class MarketDataDesubscribeListener implements ContractListener {
    final MarketDataResetTask outerTask;

    MarketDataDesubscribeListener(MarketDataResetTask resetTask) {
        outerTask = resetTask;
    }

    @Override
    public void onContract(Contract2 subscription) {
        RecordOwner.getContext(outerTask.manager).getExecutor().execute(new MarketDataResubscribeTask(this, subscription));
    }
}
