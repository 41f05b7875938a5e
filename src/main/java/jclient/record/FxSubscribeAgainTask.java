/*
 * A Runnable that finishes the reset of one contract. It drops the contract's recorded ids from
 * the manager, detaches the desubscribe callback, and clears the TOP, delayed top, current and
 * previous data. It then re-requests historical data when the state holds data that is not
 * FROZEN_TOP, resets the state and resubscribes.
 */
package jclient.record;

import app.marketdata.MarketDataType;

import jclient.Contract2;
import jclient.InstrumentState;

import jutils.StringUtils;

class FxSubscribeAgainTask implements Runnable {

    final DesubscribeCallback parent;

    final Contract2 contract;

    FxSubscribeAgainTask(DesubscribeCallback parent, Contract2 contract) {
        this.parent = parent;
        this.contract = contract;
    }

    @Override
    public void run() {
        // Reaches the manager through the owners of DesubscribeCallback and FxResubscribeTask.
        FxPrecisionSubscriptionManager.getSubscriptions(parent.owner.owner).remove(contract.getConid());
        AccessMarkerB data = contract.getMarketData();
        // Cleared so that a later desubscription of this contract does not start another
        // resubscribe.
        data.setDesubscribeCallback(null);

        data.getTopData().reset(MarketDataType.TOP);
        data.getTopData().reset(MarketDataType.DELAYED_TOP);
        data.getTopData().reset(MarketDataType.DIRECTED_DELAYED_TOP);
        data.getCurrentData().clear();
        data.getPreviousData().clear();

        InstrumentState state = data.getState(KeepAlivePreference.AS_IS);
        // Frozen top data is left without a historical re-request.
        if (state.hasData() && !state.hasType(MarketDataType.FROZEN_TOP)) {
            data.cancelHistorical();
            data.getHistoricalData().request(false, false);
        }
        data.resetState();

        StringUtils.debug("Reset data subscription - subscribe again for " + contract.getDisplayName());
        FxPrecisionSubscriptionManager.getEngineProxy().getMarketDataStatus().update(false);
        data.resubscribe();
    }
}
