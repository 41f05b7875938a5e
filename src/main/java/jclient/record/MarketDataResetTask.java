/*
 * Restarts top-of-book market data. It collects registry contracts whose book has top requested
 * and whose instrument state is top, delayed or frozen. For each one it clears the top and delayed
 * flags, resets the frozen and top state, and installs one shared MarketDataDesubscribeListener,
 * which later queues a MarketDataResubscribeTask. Last, it sets the updater's enabled state to the
 * value given at construction.
 */
package jclient.record;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import app.marketdata.MarketDataType;

import jclient.Contract2;
import jclient.IRecObservable;
import jclient.InstrumentState;
import jclient.RecordEvent;
import jutils.StringUtils;

class MarketDataResetTask implements Runnable {
    final RecordOwner manager;
    /**
     * Passed to the updater here and again by every resubscribe task.
     */
    final boolean enable;

    MarketDataResetTask(RecordOwner manager, boolean enable) {
        this.manager = manager;
        this.enable = enable;
    }

    @Override
    public void run() {
        StringUtils.logDebug("Reset market data subscription");
        Set activeList = new HashSet();
        for (Iterator iterator = RecordOwner.getContext(manager).getRegistry().getAll().iterator(); iterator.hasNext(); ) {
            Contract2 subscription = (Contract2) iterator.next();
            InstrumentState instr = subscription.getMarketBook().getInstrumentState(KeepAlivePreference.AS_IS);
            // A contract with top requested but none of those three states is left alone.
            if (subscription.getMarketBook().isTopRequested()
                    && (instr.isTop() || instr.isDelayed() || instr.isFrozen())) {
                activeList.add(subscription);
            }
        }

        MarketDataDesubscribeListener desubscribeListener = new MarketDataDesubscribeListener(this);
        Contract2 subscription;
        MarketBook book;
        InstrumentState instr;
        for (Iterator iterator1 = activeList.iterator(); iterator1.hasNext(); ) {
            subscription = (Contract2) iterator1.next();
            StringUtils.logDebug("Reset data subscription - desubscribe: " + subscription.getDisplayName());
            book = subscription.getMarketBook();
            // FROZEN_TOP is not in this group; it changes only below, and only when the state is
            // frozen.
            book.getFlags().set(MarketDataType.TOP, Boolean.valueOf(false));
            book.getFlags().set(MarketDataType.DELAYED_TOP, Boolean.valueOf(false));
            book.getFlags().set(MarketDataType.DIRECTED_DELAYED_TOP, Boolean.valueOf(false));
            book.getFlags().set(MarketDataType.DELAYED_FROZEN_TOP, Boolean.valueOf(false));
            instr = book.getInstrumentState(KeepAlivePreference.AS_IS);
            // Only a frozen state gets its flag set to NOT_REJECTED and a FROZEN_RESET event, and
            // this happens before the resets that follow.
            if (instr.isFrozen()) {
                book.getFlags().set(MarketDataType.FROZEN_TOP,
                        IRecObservable.FrozenRejectType.NOT_REJECTED);
                instr.setEvent(RecordEvent.FROZEN_RESET);
            }
            instr.resetFrozen();
            instr.resetTop();
            // The listener goes on last, after all flags and state for this contract are cleared.
            subscription.getMarketBook().setContractListener(desubscribeListener);
        }

        RecordOwner.getContext(manager).getUpdater().setEnabled(enable);
    }
}
