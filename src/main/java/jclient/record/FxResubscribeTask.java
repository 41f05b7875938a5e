/*
 * A Runnable that resets IDEALPRO FX contracts with a top subscription so that they subscribe
 * again. It collects those contracts and records their TOP and FROZEN_TOP bid/ask subscription ids
 * in the owning manager. For each contract it either attaches a DesubscribeCallback that fires
 * when desubscription ends, or calls that callback at once if the state is neither active nor
 * subscribing. It finishes by updating the market data status with false.
 */
package jclient.record;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.marketdata.MarketDataType;

import jclient.Contract2;
import jclient.UniqueId;
import jclient.InstrumentState;

import jfix.ColumnFilter;

import trader.common.data.ContractCallback;

import rallero.TopQuote;

import jutils.StringUtils;

class FxResubscribeTask implements Runnable {

    final FxPrecisionSubscriptionManager owner;

    FxResubscribeTask(FxPrecisionSubscriptionManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        StringUtils.log("Resubscribe high-precision FX market data subscription");

        // The Set holds each contract once, so a contract listed twice in the registry is reset
        // once.
        Set<Contract2> toReset = new HashSet<Contract2>(100);
        List<Contract2> allContracts = FxPrecisionSubscriptionManager.getEngineProxy().getContractRegistry().getContracts();
        for (Contract2 contract : allContracts) {
            // Only the FX security type counts here; isForex contracts of other types are skipped,
            // unlike in isIdealProContract.
            if (contract.getSecType() != ColumnFilter.FX) {
                continue;
            }
            // A contract without a top subscription has nothing to reset.
            if (!"IDEALPRO".equals(contract.getExchange()) || !contract.getMarketData().isTopSubscribed()) {
                continue;
            }
            toReset.add(contract);

            // Both top ids are recorded before desubscribing, and FxSubscribeAgainTask later drops
            // them by conid.
            UniqueId top = contract.getMarketData().findTopSubscription(MarketDataType.TOP, TopQuote.BID_ASK);
            if (top != null) {
                FxPrecisionSubscriptionManager.addSubscriptionTo(owner, contract, top);
            }
            UniqueId frozen = contract.getMarketData().findTopSubscription(MarketDataType.FROZEN_TOP, TopQuote.BID_ASK);
            if (frozen != null) {
                FxPrecisionSubscriptionManager.addSubscriptionTo(owner, contract, frozen);
            }
        }

        // remove FX contracts from subscription, after the desubscription is done - subscribe for them again
        ContractCallback callback = new DesubscribeCallback(this);
        for (Contract2 contract : toReset) {
            StringUtils.debug("Reset data subscription - desubscribe: " + contract.getDescription());
            InstrumentState state = contract.getMarketData().getState(KeepAlivePreference.AS_IS);
            // A state that is neither active nor subscribing has no desubscription to wait for, so
            // handle runs immediately.
            if (state.isActive() || state.isSubscribing()) {
                contract.getMarketData().setDesubscribeCallback(callback);
            }
            else {
                callback.handle(contract);
            }
        }
        // The same false update is repeated per contract in FxSubscribeAgainTask.
        FxPrecisionSubscriptionManager.getEngineProxy().getMarketDataStatus().update(false);
    }
}
