/*
 * Runs the second half of the market data reset for one contract on the executor. It cancels
 * pending unsubscribes for the top and delayed types, detaches the listener and broadcasts RESET.
 * It then clears the delayed state and refreshes the subscription so that data is requested again.
 */
package jclient.record;

import app.marketdata.MarketDataType;

import jclient.Contract2;
import jclient.InstrumentState;
import jutils.StringUtils;

class MarketDataResubscribeTask implements Runnable {
    final Contract2 subscription;
    final MarketDataDesubscribeListener listener;

    MarketDataResubscribeTask(MarketDataDesubscribeListener listener, Contract2 subscription) {
        this.listener = listener;
        this.subscription = subscription;
    }

    @Override
    public void run() {
        MarketBook book = subscription.getMarketBook();
        book.getUnsubscriber().cancel(MarketDataType.TOP);
        book.getUnsubscriber().cancel(MarketDataType.DELAYED_TOP);
        book.getUnsubscriber().cancel(MarketDataType.DIRECTED_DELAYED_TOP);
        // With the listener detached, a later contract callback no longer queues another
        // resubscribe for this book.
        book.setContractListener((ContractListener) null);
        book.getFlags().notifyAction(IAccessLevelListener.Action.RESET);
        InstrumentState instr = book.getInstrumentState(KeepAlivePreference.AS_IS);
        instr.setDelayed(false);
        book.refreshSubscription();
        StringUtils.logDebug("Reset data subscription - subscribe again for " + subscription.getDisplayName());
        // Every resubscribe applies the value the reset asked for, as MarketDataResetTask did.
        RecordOwner.getContext(listener.outerTask.manager).getUpdater().setEnabled(listener.outerTask.enable);
    }
}
